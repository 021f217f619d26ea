// Stand-in for the carrier phone-number auth SDK (a sign-in service): the auth page's style.
// It takes every setting FullPortConfig gives; with no carrier network here no page is drawn from it.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class AuthUIConfig {

    /**
     * Every setter here discards its argument and create returns an empty config. No style setting
     * survives, whereas the SDK's builder keeps each one for the auth page it draws.
     */
    public static class Builder {
        public Builder privacyAlertProtocolNameUseUnderLine(boolean v0) {
            return this;
        }

        public Builder protocolNameUseUnderLine(boolean v0) {
            return this;
        }

        public Builder setAppPrivacyColor(int v0, int v1) {
            return this;
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            return this;
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            return this;
        }

        public Builder setAuthPageActIn(String v0, String v1) {
            return this;
        }

        public Builder setAuthPageActOut(String v0, String v1) {
            return this;
        }

        public Builder setBottomNavColor(int v0) {
            return this;
        }

        public Builder setCheckBoxHeight(int v0) {
            return this;
        }

        public Builder setCheckBoxShakePath(String v0) {
            return this;
        }

        public Builder setCheckBoxWidth(int v0) {
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable v0) {
            return this;
        }

        public Builder setLightColor(boolean v0) {
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable v0) {
            return this;
        }

        public Builder setLogBtnHeight(int v0) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int v0) {
            return this;
        }

        public Builder setLogBtnOffsetY(int v0) {
            return this;
        }

        public Builder setLogBtnText(String v0) {
            return this;
        }

        public Builder setLogBtnTextColor(int v0) {
            return this;
        }

        public Builder setLogBtnTextSizeDp(int v0) {
            return this;
        }

        public Builder setLogBtnToastHidden(boolean v0) {
            return this;
        }

        public Builder setLogoHeight(int v0) {
            return this;
        }

        public Builder setLogoImgDrawable(Drawable v0) {
            return this;
        }

        public Builder setLogoOffsetY(int v0) {
            return this;
        }

        public Builder setLogoWidth(int v0) {
            return this;
        }

        public Builder setNavColor(int v0) {
            return this;
        }

        public Builder setNavReturnImgDrawable(Drawable v0) {
            return this;
        }

        public Builder setNavText(String v0) {
            return this;
        }

        public Builder setNumFieldOffsetY(int v0) {
            return this;
        }

        public Builder setNumberSizeDp(int v0) {
            return this;
        }

        public Builder setNumberTextSpace(float v0) {
            return this;
        }

        public Builder setNumberTypeface(Typeface v0) {
            return this;
        }

        public Builder setPackageName(String v0) {
            return this;
        }

        public Builder setPageBackgroundDrawable(Drawable v0) {
            return this;
        }

        public Builder setPrivacyAlertAlignment(int v0) {
            return this;
        }

        public Builder setPrivacyAlertBackgroundColor(int v0) {
            return this;
        }

        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable v0) {
            return this;
        }

        public Builder setPrivacyAlertBtnContent(String v0) {
            return this;
        }

        public Builder setPrivacyAlertBtnHeigth(int v0) {
            return this;
        }

        public Builder setPrivacyAlertBtnTextColor(int v0) {
            return this;
        }

        public Builder setPrivacyAlertBtnWidth(int v0) {
            return this;
        }

        public Builder setPrivacyAlertContentColor(int v0) {
            return this;
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int v0) {
            return this;
        }

        public Builder setPrivacyAlertContentTextSize(int v0) {
            return this;
        }

        public Builder setPrivacyAlertContentVerticalMargin(int v0) {
            return this;
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] v0) {
            return this;
        }

        public Builder setPrivacyAlertHeight(int v0) {
            return this;
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v0) {
            return this;
        }

        public Builder setPrivacyAlertIsNeedShow(boolean v0) {
            return this;
        }

        public Builder setPrivacyAlertMaskAlpha(float v0) {
            return this;
        }

        public Builder setPrivacyAlertTitleColor(int v0) {
            return this;
        }

        public Builder setPrivacyAlertTitleTextSize(int v0) {
            return this;
        }

        public Builder setPrivacyAlertWidth(int v0) {
            return this;
        }

        public Builder setPrivacyBefore(String v0) {
            return this;
        }

        public Builder setPrivacyOffsetY(int v0) {
            return this;
        }

        public Builder setPrivacyOperatorColor(int v0) {
            return this;
        }

        public Builder setPrivacyState(boolean v0) {
            return this;
        }

        public Builder setPrivacyTextSizeDp(int v0) {
            return this;
        }

        public Builder setPrivacyThreeColor(int v0) {
            return this;
        }

        public Builder setPrivacyTwoColor(int v0) {
            return this;
        }

        public Builder setProtocolAction(String v0) {
            return this;
        }

        public Builder setProtocolGravity(int v0) {
            return this;
        }

        public Builder setProtocolNameTypeface(Typeface v0) {
            return this;
        }

        public Builder setProtocolShakePath(String v0) {
            return this;
        }

        public Builder setScreenOrientation(int v0) {
            return this;
        }

        public Builder setSloganOffsetY(int v0) {
            return this;
        }

        public Builder setStatusBarColor(int v0) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean v0) {
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable v0) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v0) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String v0) {
            return this;
        }

        public Builder setWebHiddeProgress(boolean v0) {
            return this;
        }

        public Builder setWebNavTextSizeDp(int v0) {
            return this;
        }

        public Builder setWebViewStatusBarColor(int v0) {
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}

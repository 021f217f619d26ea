/*
 * Configures the one-tap phone-number auth page in a full-screen portrait style on top of
 * BaseUIConfig, working through the inherited mAuthHelper, mActivity and methodChannel.
 * configAuthPage first installs a click listener for the SDK's built-in controls. It then clears
 * earlier custom view registrations, adds a "switch_msg" view and sets an activity-result
 * listener. Last, it builds the AuthUIConfig, whose privacy-alert sizes come from the inherited
 * screen dimensions. Back and switch actions close the page and notify Dart over the method
 * channel as "clickBack" or "gotoLogin", while the two user-controlled cancel codes close both the
 * page and the host activity.
 */
package com.selnevio.lianyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.mobile.auth.gatewayauth.ActivityResultListener;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.selnevio.lianyun.R;

import io.flutter.plugin.common.MethodChannel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏配置样式
 */
public class FullPortConfig extends BaseUIConfig {
    /**
     * Log tag shared by every Log call in this class.
     */
    private final String TAG = "全屏竖屏样式";
    /**
     * Hands all three collaborators to BaseUIConfig; nothing is stored here, and configAuthPage
     * only uses the inherited fields.
     */
    public FullPortConfig(Activity activity, PhoneNumberAuthHelper phoneNumberAuthHelper, MethodChannel channel) {
        super(activity, phoneNumberAuthHelper, channel);
    }

    /**
     * Order matters here: listeners and the switch view are registered first, and the AuthUIConfig
     * is built last because its alert width and height are read from the inherited screen fields
     * only after updateScreenSize(screenOri) has run.
     */
    @Override
    public void configAuthPage(Context context) {
        // 设置授权页点击事件监听
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                JSONObject jsonObj;
                try {
                    jsonObj = !TextUtils.isEmpty(jsonString) ? new JSONObject(jsonString) : null;
                } catch (JSONException e) {
                    // Malformed JSON falls back to an empty object rather than failing, so
                    // optBoolean("isChecked") then logs false.
                    jsonObj = new JSONObject();
                }
                switch (code) {
                    //点击授权页默认"返回按钮"
                    case "700000": {
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        // quitLoginPage is called before the channel call, so Dart gets
                        // "clickBack" with argument "1" once the native page has been asked to
                        // close.
                        mAuthHelper.quitLoginPage();
                        methodChannel.invokeMethod("clickBack", "1");
                        break;
                    }
                    //点击授权页默认切换其他登录方式
                    case "700001":
                        // Only logged; this code neither closes the page nor calls the channel.
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    //点击授权页默认"check box"
                    case "700003":
                        Log.e(TAG, "checkbox状态变为" + jsonObj.optBoolean("isChecked"));
                        break;
                    case "700010": {
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        // Unlike 700000, this path sends nothing to Dart and also finishes the
                        // host activity; 700011 does the same for the hardware back key.
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    }
                    case "700011": {
                        Log.e(TAG, "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();
                        break;
                    }
                    // Every other control code is ignored without logging.
                    default:
                        break;
                }
            }
        });


        // Removes all four kinds of custom registrations (XML and view, normal and privacy) before
        // "switch_msg" is added, so this config starts from an empty set of custom views.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removePrivacyAuthRegisterViewConfig();
        mAuthHelper.removePrivacyRegisterXmlConfig();


        // Both drawables come from the same resource; otherLoginDr becomes the privacy-alert
        // button background and loginBtnPress the main login button background.
        Drawable otherLoginDr = ContextCompat.getDrawable(context, R.drawable.login_btn_press);
        Drawable loginBtnPress = ContextCompat.getDrawable(context, R.drawable.login_btn_press);
        // The view from the inherited initSwitchView() is attached with root view id 0, and its
        // click handler replaces the SDK's own switch control, which the builder hides with
        // setSwitchAccHidden(true).
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView())
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // The page is closed first, then Dart is sent "gotoLogin" with a null
                        // argument so the Flutter side can show its own login.
                        mAuthHelper.quitLoginPage();
                        methodChannel.invokeMethod("gotoLogin", null);
                    }
                }).build());
        mAuthHelper.setActivityResultListener(new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestcode, int resultcode, Intent data) {
                Log.i(TAG, "requestcode=" + requestcode + ";resultcode=" + resultcode + ";data=" + data);
                // Only request code 1002 with result code 1 closes the page; every other result is
                // just logged.
                if (requestcode == 1002 && resultcode == 1) {
                    mAuthHelper.quitLoginPage();
                }
            }
        });

        //获取屏幕方向
        int screenOri = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // The check is for API level 26 exactly; 25 and below and 27 and above keep
        // SCREEN_ORIENTATION_SENSOR_PORTRAIT.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) { // 8.0做兼容处理
            screenOri = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        //动态更新授权控件大小
        updateScreenSize(screenOri);
        //弹出框高度
        int alertHeight = (int) (mScreenHeightDp / 4f);
        //privacyAlertLayoutWidth 遮罩层弹框大小
        int privacyAlertLayoutWidth = mScreenWidthDp;
        // The privacy alert spans mScreenWidthDp and is a quarter of mScreenHeightDp tall, so 800
        // gives 200. Its button is that width minus 20 dp.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("若手机号未注册将进入注册流程，注册即为同意")
                .setAppPrivacyOne("《用户协议》", "https://docs.example/user-agreement.html")
                .setAppPrivacyTwo("《隐私政策》", "https://docs.example/privacy-policy.html")
                .setAppPrivacyColor(0xff999999, 0xffffbf1e)
                .setNavText("一键登录")
                .setLogoImgDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_auth_logo))
                .setPrivacyTwoColor(0xffffbf1e)
                .setPrivacyThreeColor(0xffffbf1e)
                .setPrivacyOperatorColor(0xffffbf1e)
                .setNumberTextSpace(0.1f)
                .setLogoOffsetY(60)
                .setLogoWidth(130)
                .setLogoHeight(130)
                .setLogBtnHeight(35)
                .setSloganOffsetY(300)
                .setNumFieldOffsetY(250)
                .setLogBtnOffsetY(380)
                .setPrivacyOffsetY(500)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setLogBtnMarginLeftAndRight(26)
                .setSwitchAccHidden(true)
                .setLogBtnToastHidden(true)

                // 运营商授权页面头部导航栏部分配置
                .setNavColor(0x00ffffff)
                .setStatusBarColor(0x00ffffff)
                .setWebViewStatusBarColor(0x00ffffff)
                .setNavReturnImgDrawable(ContextCompat.getDrawable(context, R.drawable.baseline_arrow_back_ios_24)) // 授权页返回按钮
                .setWebHiddeProgress(true)
                // 运营商授权页面协议部分配置
                .setPrivacyAlertIsNeedShow(false)
                .setCheckedImgDrawable(ContextCompat.getDrawable(context, R.drawable.icon_checked)) // 协议勾选图片
                .setUncheckedImgDrawable(ContextCompat.getDrawable(context, R.drawable.icon_un_check)) // 默认协议checkbox未选中图片
                .setCheckBoxWidth(16)
                .setCheckBoxHeight(16)

                .setProtocolAction("com.aliqin.mytel.protocolWeb")
                .setPackageName("com.selnevio.lianyun")
                // 运营商授权页面背景图相关配置
                .setPageBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.page_ohter_login_gb))

                .setProtocolNameTypeface(Typeface.SANS_SERIF)
                .setNumberSizeDp(32)
                .setProtocolGravity(Gravity.START)
                .setNumberTypeface(Typeface.DEFAULT_BOLD)
                .protocolNameUseUnderLine(false)
                .privacyAlertProtocolNameUseUnderLine(false)
                .setPrivacyState(false)
                .setLightColor(true)
                .setBottomNavColor(0)

                .setWebNavTextSizeDp(20)

                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setProtocolShakePath("protocol_shake")
                .setCheckBoxShakePath("protocol_shake")
                .setScreenOrientation(screenOri)
                .setLogBtnBackgroundDrawable(loginBtnPress)
                // 运营商授权页面登录按钮部分配置
                .setLogBtnHeight(36)
                .setLogBtnTextSizeDp(12)//单位dp
                .setLogBtnTextColor(0xff333333)

                .setLogBtnText("本机号码一键登录")
                // 二次隐私弹窗部分配置
                .setPrivacyAlertBtnBackgroundImgDrawable(otherLoginDr)
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertBackgroundColor(0xFFFFFFFF)
                .setPrivacyAlertMaskAlpha(0.5f)
                //隐私协议二次按钮弹窗
                .setPrivacyAlertBtnWidth(privacyAlertLayoutWidth - 20)
                .setPrivacyAlertBtnHeigth(36)
                .setPrivacyTextSizeDp(12)
                .setPrivacyAlertBtnContent("同意并登录")
                .setPrivacyAlertAlignment(Gravity.BOTTOM)
                // 遮罩层弹框部分配置
                .setPrivacyAlertWidth(privacyAlertLayoutWidth)
                .setPrivacyAlertHeight(alertHeight)
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 0, 0})
                // 遮罩层弹框顶部部分配置
                .setPrivacyAlertTitleTextSize(15)
                .setPrivacyAlertTitleColor(0xff000000)
                //隐私协议二次弹窗按钮
                .setPrivacyAlertBtnTextColor(0xff000000)
                .setPrivacyAlertContentTextSize(12)
                .setPrivacyAlertContentColor(0xffffbf1e)
                .setPrivacyAlertContentHorizontalMargin(40)
                .setPrivacyAlertContentVerticalMargin(30)

                .create());
    }
}

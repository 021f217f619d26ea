/*
 * Base for the one-click login page setups. It holds the activity, the login helper and the
 * Flutter channel for subclasses, and leaves configAuthPage to them. It also gives two helpers:
 * one works out the screen size in dp for a requested orientation into the two size fields, and
 * one builds the text view for switching login method.
 */
package com.selnevio.lianyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.selnevio.lianyun.R;

import io.flutter.plugin.common.MethodChannel;

/**
 * 一键登录授权页配置的基类
 */
public abstract class BaseUIConfig {
    //宿主Activity
    protected Activity mActivity;
    //一键登录帮助类
    protected PhoneNumberAuthHelper mAuthHelper;
    //与Flutter通信的通道
    protected MethodChannel methodChannel;
    //授权页屏幕宽高，单位dp
    protected int mScreenWidthDp;
    protected int mScreenHeightDp;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper, MethodChannel channel) {
        this.mActivity = activity;
        this.mAuthHelper = authHelper;
        this.methodChannel = channel;
    }

    /**
     * 配置授权页
     */
    public abstract void configAuthPage(Context context);

    /**
     * The screen in dp, the longer side as width for a landscape orientation and as height
     * otherwise. SCREEN_ORIENTATION_BEHIND takes the current orientation.
     */
    protected void updateScreenSize(int orientation) {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        // Dividing pixels by density and casting truncates: 1080 by 2400 px at density 2.75 gives
        // 392 and 872 dp.
        int longSide = (int) (Math.max(metrics.widthPixels, metrics.heightPixels) / metrics.density);
        int shortSide = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density);
        // The four landscape constants, or BEHIND while the current configuration is landscape,
        // count as landscape; any other value, such as portrait or unspecified, is portrait.
        boolean landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                || (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND
                && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        // With the sizes above, portrait gives width 392 and height 872, and landscape swaps them.
        mScreenWidthDp = landscape ? longSide : shortSide;
        mScreenHeightDp = landscape ? shortSide : longSide;
    }

    /**
     * 切换其他登录方式的视图，位于登录按钮下方
     */
    protected View initSwitchView() {
        TextView switchTV = new TextView(mActivity);
        // These are RelativeLayout params, so the centring rule and margin take effect only when
        // the view is added to a RelativeLayout: full width, 50 dp tall, 430 dp from the top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(mActivity, 50));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(0, AppUtils.dp2px(mActivity, 430), 0, 0);
        switchTV.setText(R.string.switch_msg);
        switchTV.setTextColor(0xff333333);
        // Sized in sp, so it follows the user's font scale.
        switchTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        switchTV.setGravity(Gravity.CENTER);
        switchTV.setLayoutParams(layoutParams);
        return switchTV;
    }
}

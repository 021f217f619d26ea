// Stand-in for the carrier phone-number auth SDK (a sign-in service). It keeps what is registered
// on it; this machine has no carrier network, so a login token request fails, as where no SIM is
// present, and no auth page opens.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    private TokenResultListener tokenResultListener;
    private AuthUIControlClickListener uiClickListener;
    private ActivityResultListener activityResultListener;
    private final Map<String, AuthRegisterViewConfig> registerViewConfigs = new HashMap<>();

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenResultListener = listener;
        return instance;
    }

    /**
     * Discards the secret info, which the SDK keeps to authenticate its token requests.
     */
    public void setAuthSDKInfo(String secretInfo) {
    }

    public void getLoginToken(Context context, int timeout) {
        tokenResultListener.onTokenFailed("{\"code\":\"-1\",\"msg\":\"no carrier network\"}");
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public AuthUIControlClickListener getUIClickListener() {
        return uiClickListener;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        registerViewConfigs.put(name, config);
    }

    public AuthRegisterViewConfig getAuthRegisterViewConfig(String name) {
        return registerViewConfigs.get(name);
    }

    public void removeAuthRegisterViewConfig() {
        registerViewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        this.activityResultListener = listener;
    }

    public ActivityResultListener getActivityResultListener() {
        return activityResultListener;
    }

    /**
     * Drops the config; the SDK applies it to the auth page it opens.
     */
    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void quitLoginPage() {
    }
}

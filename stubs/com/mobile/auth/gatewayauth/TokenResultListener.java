// Stand-in for the carrier phone-number auth SDK (a sign-in service): the login token's outcome.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}

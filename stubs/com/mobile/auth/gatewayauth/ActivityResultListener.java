// Stand-in for the carrier phone-number auth SDK (a sign-in service): results reaching the auth page.
package com.mobile.auth.gatewayauth;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}

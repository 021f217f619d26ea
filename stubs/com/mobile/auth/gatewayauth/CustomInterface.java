// Stand-in for the carrier phone-number auth SDK (a sign-in service): a click on a view added to the page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}

package com.selnevio.lianyun.utils;

import android.content.Context;

public class AppUtils {

    /**
     * Digits with an optional decimal part, such as "56" or "56.5". Null, empty and signed values
     * give false.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+(\\.\\d+)?");
    }

    /**
     * Rounds to the nearest pixel, so 20 dp at density 2.75 gives 55 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

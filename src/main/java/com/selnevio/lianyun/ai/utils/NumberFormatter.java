/*
 * Reformats numeric strings with grouping separators. Existing commas are stripped, the text is
 * parsed as a double and formatted as a whole number or with exactly two decimals. Empty or null
 * input returns null, and non-numeric text throws NumberFormatException.
 */
package com.selnevio.lianyun.ai.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class NumberFormatter {

    public static String formatNumberWithCommas(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        // The pattern rounds half-even, so '1234.5' gives '1,234' and '1235.5' gives '1,236';
        // separator symbols follow the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        return decimalFormat.format(Double.parseDouble(number.replaceAll(",", "")));
    }
    public static String formatAmountWithCommas(String number) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        return decimalFormat.format(Double.parseDouble(number.replaceAll(",", "")));
    }
}

/*
 * Wraps a string in a SpannableString covered end to end by one CustomUnderlineSpan tied to the
 * given TextView, so each line is underlined once that view has a layout; null text throws
 * NullPointerException.
 */
package com.selnevio.lianyun.ai.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

public class SpannableUtils {

    public static SpannableString createCustomUnderlinedString(String text, TextView textView) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(
                new CustomUnderlineSpan(textView),
                0,
                text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannableString;
    }
}

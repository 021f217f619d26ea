/*
 * Draws a grey underline under each line of a TextView, working as a LineBackgroundSpan. For every
 * line the span covers, it reads the view's Layout to find where the line's text starts and where
 * its right edge is. It then draws a 2-pixel 0xFF999999 stroke at the line's bottom between those
 * two points. A line whose start and right edge both sit at x 0 gets a full-width rule from left
 * to right instead.
 */
package com.selnevio.lianyun.ai.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LineBackgroundSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class CustomUnderlineSpan implements LineBackgroundSpan {

    /**
     * Needed because drawBackground receives no Layout; while this is null, or before the view's
     * first layout pass, nothing is drawn.
     */
    private final TextView textView;

    public CustomUnderlineSpan(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void drawBackground(@NonNull Canvas c, @NonNull Paint p, int left, int right, int top, int baseline, int bottom, @NonNull CharSequence text, int start, int end, int lineNumber) {
        if (textView != null && textView.getLayout() != null) {
            Layout layout = textView.getLayout();
            
            int lineStart = layout.getLineStart(lineNumber);
            int lineEnd = layout.getLineEnd(lineNumber);
            System.out.println("Line " + lineNumber + ": Start=" + lineStart + ", End=" + lineEnd + ", Length=" + (lineEnd - lineStart));
            float startX = layout.getPrimaryHorizontal(lineStart);
            // The line's own right edge: lineEnd of a line that another follows is the next
            // line's start, at x 0.
            float endX = layout.getLineRight(lineNumber);
            // Copied from the passed Paint so that changing its colour and width does not alter
            // the paint used for the text itself.
            Paint underlinePaint = new Paint(p);
            underlinePaint.setColor(0xFF999999);
            underlinePaint.setStrokeWidth(2);
            
            if (startX == 0 && endX == 0) {
                // 空行整行划线
                c.drawLine(left, bottom, right, bottom, underlinePaint);
            } else {
                c.drawLine(startX, bottom, endX, bottom, underlinePaint);
            }
        }
    }
}

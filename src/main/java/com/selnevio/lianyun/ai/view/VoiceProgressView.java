/*
 * Draws a row of vertical rounded bars that mimic a voice level meter. On first draw it takes the
 * view size and derives how many bars fit, each 12 px wide with a 20 px gap.
 * generateVoiceDataFromDecibel refills the bar heights and requests a redraw from any thread. The
 * heights live in intArray, which onDraw reads and fills with random values if it is empty.
 */
package com.selnevio.lianyun.ai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class VoiceProgressView extends View {
    private Paint mAfterPaint;
    private int max = 0;                // 总刻度数
    private int mRectHeight = 0;        // 控件高度
    private int mRectWidth = 0;         // 控件宽度
    private final List<Integer> intArray = new ArrayList<>();// 随机高度数据集合

    public VoiceProgressView(Context context) {
        this(context, null);
    }

    public VoiceProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoiceProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //已过部分画笔
        if (mAfterPaint == null) {
            mAfterPaint = new Paint();
            mAfterPaint.setColor(Color.parseColor("#FFDB5C"));
            mAfterPaint.setAntiAlias(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mRectHeight == 0) {
            mRectHeight = getHeight();
        }
        if (mRectWidth == 0) {
            mRectWidth = getWidth();
        }
        if (max == 0) {
            // Each slot is 32 px, e.g. a 320 px wide view gives max 10; the sizes are cached, so
            // later size changes are not picked up.
            max = mRectWidth / (12 + 20);
        }

        onDrawVoice(canvas);

        super.onDraw(canvas);
    }

    private void onDrawVoice(Canvas canvas) {
        // Fallback heights of 15 to 54 px, used until generated data arrives or when max was 0 at
        // generation time.
        if (intArray.isEmpty()) {
            // 使用 SecureRandom 生成随机数
            SecureRandom random = new SecureRandom();

            for (int k = 0; k < max + 1; k++) {
                int randomNumber = random.nextInt(40) + 15;
                intArray.add(randomNumber);
            }
        }

        if (canvas == null) {
            return;
        }
        // Slot 0 and the last slot are never drawn; the modulo on the size keeps the index inside
        // the list whichever way it was filled.
        for (int j = 1; j < max; j++) {
            //实现根据数据绘制进度条高度
            float top = intArray.get(j % intArray.size());
            if (j >= 4 && j <= max - 4) {
                mAfterPaint.setAlpha(255);
            } else {
                // Bars near either end fade, e.g. j=1 gets alpha 51, j=2 gets 102 and j=3 gets
                // 153, mirrored at the far end.
                mAfterPaint.setAlpha((int) ((j < 4 ? j : max - j) * 0.2 * 255));
            }
            // The bar spans top pixels centered on the view's vertical middle, starts at x = 32*j
            // and has a corner radius of 5.
            canvas.drawRoundRect((12 + 20) * j, (mRectHeight + top) / 2, (12 + 20) * j + 12, (mRectHeight - top) / 2, 5, 5, mAfterPaint);
        }
    }

    /**
     * 模拟声音数据
     */
    public void generateVoiceDataFromDecibel(double decibel) {
        intArray.clear();

        // Values outside 0 to 100, exclusive, are replaced by 30.
        decibel = (decibel > 0 && decibel < 100) ? decibel : 30;
        SecureRandom random = new SecureRandom();
        // Indices below max/6 and from 5*(max/6) on get edge heights starting at 20; the rest get
        // 30 plus up to the distance of decibel from 30. For example, with max 10, index 0 and
        // indices 5 to 9 are edges, and decibel 50 gives middle heights of 30 to 50.
        int halfWaveLength = max / 6;

        for (int i = 0; i < max; i++) {
            if (i < halfWaveLength) {
                intArray.add(random.nextInt(i + 10) + 20);
            } else if (i < halfWaveLength * 5) {
                intArray.add(random.nextInt(Math.abs((int) decibel - 30) + 1) + 30);
            } else {
                intArray.add(random.nextInt(max - i + 10) + 20);
            }
        }

        // postInvalidate lets this method run off the main thread as well.
        postInvalidate();
    }
}

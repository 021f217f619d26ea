/*
 * Gives a short vibration of a given length, and does nothing on devices without a vibrator.
 */
package com.selnevio.lianyun.ai.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * 震动帮助类，用于点击、打字开始与结束时的短震动反馈
 */
public class VibrationHelper {
    //系统震动服务
    private final Vibrator vibrator;

    public VibrationHelper(Context context) {
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 震动
     *
     * @param milliseconds 震动时长，毫秒
     */
    public void vibrate(long milliseconds) {
        // A missing service, or hardware without a vibrator, makes every call a no-op.
        if (this.vibrator == null || !this.vibrator.hasVibrator()) {
            return;
        }
        // API 26 and later take a one-shot VibrationEffect at default amplitude; older versions
        // use the plain duration overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            this.vibrator.vibrate(milliseconds);
        }
    }
}

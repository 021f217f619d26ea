/*
 * Voice recording overlay that shows a hint line and drives VoiceProgressView with a repeating
 * timer. startTimer schedules a task every 100 ms that posts to the main thread and regenerates
 * the bars from the latest value set with setDecibel, so the level can change while the timer
 * runs. cancelTimer stops the timer. Each start creates a new Timer and replaces the field, so
 * only the latest one can be cancelled.
 */
package com.selnevio.lianyun.ai.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selnevio.lianyun.R;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceInputMark extends FrameLayout {
    private TextView tvVocalInputHint;
    private final Context context;
    private VoiceProgressView mVoiceProgressView;
    /**
     * Level used by each tick until setDecibel changes it; VoiceProgressView treats values outside
     * 0 to 100 as 30.
     */
    private int decibel = 30;
    /**
     * Timer tasks run on a background thread, and views may only be touched on the main thread,
     * hence the post.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Timer timer;

    public VoiceInputMark(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VoiceInputMark(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VoiceInputMark(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_voice_record_layout, this, true);
        tvVocalInputHint = findViewById(R.id.tvVocalInputHint);
        mVoiceProgressView = findViewById(R.id.mVoiceProgressView);
    }

    public void generateVoiceDataFromDecibel(){
        timer = new Timer();

        // The first tick runs at once, then one every 100 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(()->{
                    mVoiceProgressView.generateVoiceDataFromDecibel(decibel);
                });
            }
        }, 0, 100);
    }

    /**
     * Calling this again, or before any start, does nothing, since the field is null then.
     */
    public void cancelTimer(){
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    public void setHintText(String text) {
        // 只更新不一样的才更改UI
        if(!text.equals(tvVocalInputHint.getText().toString())){
            tvVocalInputHint.setText(text);
            // The cancel hint uses color_F63939; any other text uses color_999999.
            int color = "松开取消".equals(text)? ContextCompat.getColor(context, R.color.color_F63939):ContextCompat.getColor(context, R.color.color_999999);
            tvVocalInputHint.setTextColor(color);
        }

    }

    public void startTimer() {
        generateVoiceDataFromDecibel();
    }


    public void setDecibel(int decibel) {
        this.decibel = decibel;
    }
}

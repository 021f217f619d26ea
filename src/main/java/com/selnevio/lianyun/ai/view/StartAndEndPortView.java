/*
 * Compound view that holds the source and destination port labels of a route, inflated from its
 * own layout in init. Callers set each label separately through setStartPortText and
 * setEndPortText.
 */
package com.selnevio.lianyun.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnevio.lianyun.R;

public class StartAndEndPortView extends FrameLayout {

    private final Context context;
    private TextView tvStartPort;
    private TextView tvEndPort;

    public StartAndEndPortView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public StartAndEndPortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public StartAndEndPortView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.start_end_port_view_layout, this, true);
        tvStartPort = this.findViewById(R.id.tvStartPort);
        tvEndPort = this.findViewById(R.id.tvEndPort);
    }

    /**
     * findViewById gives null when the inflated layout has no such id; the check then skips the
     * update instead of throwing.
     */
    public void setStartPortText(String str){
        if(tvStartPort!=null){
            tvStartPort.setText(str);
        }
    }

    /**
     * Same guard as for the start label, applied to the destination label.
     */
    public void setEndPortText(String str) {
        if(tvEndPort!=null){
            tvEndPort.setText(str);
        }
    }
}

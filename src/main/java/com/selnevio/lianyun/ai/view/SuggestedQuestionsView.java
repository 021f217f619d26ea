/*
 * Lays out a list of suggested questions as tappable chips inside a FlexboxLayout, inflating one
 * item layout per string. Every chip gets the same click listener, so the listener has to read the
 * clicked view, for example its text, to know which question was chosen. Only the first
 * constructor uses the list and listener; the attribute constructor inflates nothing.
 */
package com.selnevio.lianyun.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.hjq.shape.view.ShapeTextView;
import com.selnevio.lianyun.R;
import com.selnevio.lianyun.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SuggestedQuestionsView extends FrameLayout {
    private List<String> suggestedQuestions;
    private OnClickListener clickListener;

    /**
     * suggestedQuestions must be non-null; an empty list leaves the flexbox with no children.
     */
    public SuggestedQuestionsView(@NonNull Context context, List<String> suggestedQuestions, OnClickListener listener) {
        super(context);
        this.suggestedQuestions = suggestedQuestions;
        this.clickListener = listener;
        init(context);
    }

    public SuggestedQuestionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.suggested_questions_view_layout, this, true);
        FlexboxLayout flexboxLayout = findViewById(R.id.flexboxLayout);

        List<Integer> sizes = new ArrayList<>();

        for (String suggestedQuestion : suggestedQuestions) {
            // attachToRoot false inflates with the flexbox's layout params but leaves the adding
            // to addView below, one item per question in list order.
            View itemView = LayoutInflater.from(context).inflate(R.layout.suggested_questions_item_view_layout, flexboxLayout, false);
            ShapeTextView tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTitle.setOnClickListener(clickListener);
            tvTitle.setText(suggestedQuestion);

            // Each entry is the chip's natural text width plus 16dp, in pixels.
            sizes.add(measureTextViewWidth(tvTitle) + AppUtils.dp2px(context, 16));
            flexboxLayout.addView(itemView);
        }
    }

    private int measureTextViewWidth(ShapeTextView textView) {
        // Size 0 with UNSPECIFIED mode lets the view report the width its text wants, with no
        // limit from a parent.
        int measureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        textView.measure(measureSpec, measureSpec);
        return textView.getMeasuredWidth(); // 根据实测宽度得出实测最小宽度
    }
}

/*
 * Shows a compact card for one past shipping demand, with a numbered badge and a link that starts
 * a new request from it. setData fills the views from a ShippingDemand and binds the link's click
 * to the listener given through setOnAddRequireShipClick, which receives the card's index. Empty
 * fields show a prompt via setTextViewValue, and the unit price falls back to a dash when price or
 * tonnage is missing.
 */
package com.selnevio.lianyun.ai.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selnevio.lianyun.R;
import com.selnevio.lianyun.ai.model.ShippingDemand;
import com.selnevio.lianyun.ai.utils.NumberFormatter;

public class ShipRequireHistoryCardView extends FrameLayout {
    private final Context context;
    private TextView tvLoadDate;
    private TextView tvLoadUnloadDays;
    private TextView tvGoodsType;
    private TextView tvShipType;
    private TextView tvTon;
    private TextView tvUnitPrice;
    private StartAndEndPortView mStartAndEndPortView;
    private TextView tvAddRequireShip;

    private ImageView ivNo;


    /**
     * The callback receives the index given to setData, so the host can tell which card in its
     * list was tapped.
     */
    public interface OnAddRequireShipClick {
        void onAddRequireShipClick(int index);
    }

    private OnAddRequireShipClick onAddRequireShipClick;

    public ShipRequireHistoryCardView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ShipRequireHistoryCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ShipRequireHistoryCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ship_require_history_card_view_layout, this, true);

        tvLoadDate = findViewById(R.id.tvLoadDate);
        tvAddRequireShip = findViewById(R.id.tvAddRequireShip);
        tvLoadUnloadDays = findViewById(R.id.tvLoadUnloadDays);
        tvGoodsType = findViewById(R.id.tvGoodsType);
        tvShipType = findViewById(R.id.tvShipType);
        tvTon = findViewById(R.id.tvTon);
        tvUnitPrice = findViewById(R.id.tvUnitPrice);
        ivNo = findViewById(R.id.ivNo);
        mStartAndEndPortView = findViewById(R.id.mStartAndEndPortView);
    }

    /**
     * index picks the badge image and is captured by the click handler set at the end.
     */
    public void setData(ShippingDemand shippingDemand, int index) {
        if (shippingDemand != null) {
            ivNo.setImageResource(getIndexImage(index));
            // The load days follow the load date; a missing date shows the placeholder.
            setTextViewValue(tvLoadDate, shippingDemand.getLoadDate(), "+" + shippingDemand.getLoadDays() + "天");

            setTextViewValue(tvLoadUnloadDays, shippingDemand.getLoadUnloadDays(), "天");
            setTextViewValue(tvGoodsType, shippingDemand.getGoodsType());
            setTextViewValue(tvShipType, shippingDemand.getShipType());
            setTextViewValue(tvTon, shippingDemand.getTon(), "吨");
            // The price is shown only when tonnage is also present, although the tonnage is not
            // part of this text; the amount goes through NumberFormatter and gets a per-ton
            // suffix.
            if (!TextUtils.isEmpty(shippingDemand.getUnitPrice()) && !TextUtils.isEmpty(shippingDemand.getTon())) {
                tvUnitPrice.setText(String.format("%s/吨", NumberFormatter.formatAmountWithCommas(shippingDemand.getUnitPrice())));
            } else {
                tvUnitPrice.setText("--");
            }

            mStartAndEndPortView.setEndPortText(shippingDemand.getDestinationPortName());
            mStartAndEndPortView.setStartPortText(shippingDemand.getSourcePortName());

            // 设置下划线
            SpannableString spannableString = new SpannableString("快速新增找船");
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // The span from 0 to 6 covers every character of the six-character label, so the whole
            // link is underlined; EXCLUSIVE_EXCLUSIVE keeps it from growing onto text inserted at
            // either end.
            spannableString.setSpan(underlineSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAddRequireShip.setText(spannableString);
        }

        // This is set outside the null check, so the link responds even when no demand was given;
        // the listener is called without a null check and must be registered before the first tap.
        tvAddRequireShip.setOnClickListener(v -> onAddRequireShipClick.onAddRequireShipClick(index));
    }

    /**
     * Indexes 0, 1 and 2 get their own badge; any other index, including negatives and 3 or more,
     * reuses the first badge.
     */
    private int getIndexImage(int index) {
        switch (index) {
            case 0:
                return R.drawable.icon_one;
            case 1:
                return R.drawable.icon_two;
            case 2:
                return R.drawable.icon_three;
            default:
                return R.drawable.icon_one;
        }
    }

    private void setTextViewValue(TextView textView, String value) {
        setTextViewValue(textView, value, "");
    }

    /**
     * A null or empty value shows the prompt in color_F32F31 with no suffix. Otherwise the value
     * and suffix are joined, e.g. "800" and "吨" give "800吨", in color_333333.
     */
    private void setTextViewValue(TextView textView, String value, String suffix) {
        if (value == null || value.isEmpty()) {
            textView.setText("请补充");
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_F32F31));
        } else {
            textView.setText(String.format("%s%s", value, suffix));
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        }
    }

    public void setOnAddRequireShipClick(OnAddRequireShipClick onAddRequireShipClick) {
        this.onAddRequireShipClick = onAddRequireShipClick;
    }
}

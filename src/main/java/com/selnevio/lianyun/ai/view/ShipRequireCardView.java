/*
 * Shows one shipping demand as a detail card. setData stores the ShippingDemand, and updateUI
 * copies each field into a text view that init looked up once. Empty fields show a prompt in the
 * alert color through setTextViewValue. Prices and tonnage go through NumberFormatter with a unit
 * suffix, and the ports go to the embedded StartAndEndPortView. The total is computed here as unit
 * price times tonnage, so it appears only when both inputs are present.
 */
package com.selnevio.lianyun.ai.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selnevio.lianyun.R;
import com.selnevio.lianyun.ai.model.ShippingDemand;
import com.selnevio.lianyun.ai.utils.NumberFormatter;

import java.math.BigDecimal;

public class ShipRequireCardView extends FrameLayout {
    /**
     * Kept from the constructor because setTextViewValue needs it to resolve colors.
     */
    private final Context context;
    private StartAndEndPortView mStartAndEndPortView;
    private TextView tvGoodsType;
    private TextView tvShipType;
    private TextView tvUnitPrice;
    private TextView tvTon;
    private TextView tvDrainageChannel;
    private TextView tvLoadDays;
    private TextView tvLoadDate;
    private TextView tvLoadUnloadDays;
    private TextView tvDemurrageFee;
    private TextView tvDeposit;
    private TextView tvDepositPaymentMethod;
    private TextView tvMaritimeAffairsFee;
    private TextView tvContact;
    private TextView tvMobile;
    private TextView tvReplenishAppoint;
    // 合计
    private TextView tvTotal;

    /**
     * Last demand passed to setData; updateUI reads only this field.
     */
    private ShippingDemand shippingDemand;

    public ShipRequireCardView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ShipRequireCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ShipRequireCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflating with attachToRoot true puts the layout inside this FrameLayout, so findViewById on
     * this view finds the card's children; every constructor runs this before setData can be
     * called.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ship_require_card_view_layout, this, true);

        mStartAndEndPortView = findViewById(R.id.mStartAndEndPortView);
        tvGoodsType = findViewById(R.id.tvGoodsType);
        tvShipType = findViewById(R.id.tvShipType);
        tvUnitPrice = findViewById(R.id.tvUnitPrice);
        tvTon = findViewById(R.id.tvTon);
        tvDrainageChannel = findViewById(R.id.tvDrainageChannel);
        tvLoadDays = findViewById(R.id.tvLoadDays);
        tvLoadDate = findViewById(R.id.tvLoadDate);
        tvLoadUnloadDays = findViewById(R.id.tvLoadUnloadDays);
        tvDemurrageFee = findViewById(R.id.tvDemurrageFee);
        tvDeposit = findViewById(R.id.tvDeposit);
        tvDepositPaymentMethod = findViewById(R.id.tvDepositPaymentMethod);
        tvMaritimeAffairsFee = findViewById(R.id.tvMaritimeAffairsFee);
        tvContact = findViewById(R.id.tvContact);
        tvMobile = findViewById(R.id.tvMobile);
        tvReplenishAppoint = findViewById(R.id.tvReplenishAppoint);

        tvTotal = findViewById(R.id.tvTotal);
    }

    /**
     * Passing null stores null, and updateUI then leaves every view showing what it showed before.
     */
    public void setData(ShippingDemand shippingDemand) {
        this.shippingDemand = shippingDemand;
        updateUI();
    }

    private void updateUI() {
        if (shippingDemand != null) {
            setTextViewValue(tvGoodsType, shippingDemand.getGoodsType());
            setTextViewValue(tvShipType, shippingDemand.getShipType());
            // The formatted amount is followed by a unit suffix; if the value is empty the suffix
            // is dropped and the placeholder is shown instead.
            setTextViewValue(tvUnitPrice, NumberFormatter.formatAmountWithCommas(shippingDemand.getUnitPrice()), "元/吨");
            setTextViewValue(tvTon, NumberFormatter.formatNumberWithCommas(shippingDemand.getTon()), "吨");
            setTextViewValue(tvDrainageChannel, shippingDemand.getDrainageChannel());
            setTextViewValue(tvLoadDays, shippingDemand.getLoadDays(), "天");
            setTextViewValue(tvLoadDate, shippingDemand.getLoadDate());
            setTextViewValue(tvLoadUnloadDays, shippingDemand.getLoadUnloadDays(), "天");
            setTextViewValue(tvDemurrageFee, NumberFormatter.formatAmountWithCommas(shippingDemand.getDemurrageFee()), "元/天");
            setTextViewValue(tvDeposit, NumberFormatter.formatAmountWithCommas(shippingDemand.getDeposit()), "元");
            setTextViewValue(tvDepositPaymentMethod, shippingDemand.getDepositPaymentMethod());
            setTextViewValue(tvMaritimeAffairsFee, shippingDemand.getMaritimeAffairsFee());
            setTextViewValue(tvContact, shippingDemand.getContact());
            setTextViewValue(tvMobile, shippingDemand.getMobile());
            // This field uses its own fill-in prompt and keeps the current text color, unlike the
            // fields routed through setTextViewValue.
            if (TextUtils.isEmpty(shippingDemand.getReplenishAppoint())) {
                tvReplenishAppoint.setText("暂未填写(可补充)");
            } else {
                tvReplenishAppoint.setText(shippingDemand.getReplenishAppoint());
            }
            mStartAndEndPortView.setEndPortText(shippingDemand.getDestinationPortName());
            mStartAndEndPortView.setStartPortText(shippingDemand.getSourcePortName());

            // 合计
            if (!TextUtils.isEmpty(shippingDemand.getUnitPrice()) && !TextUtils.isEmpty(shippingDemand.getTon())) {
                // BigDecimal keeps exact decimal digits, e.g. "12.5" times "1000" gives 12500.0,
                // which is then formatted; a string that is not a plain number makes the
                // constructor throw NumberFormatException.
                BigDecimal unitPrice = new BigDecimal(shippingDemand.getUnitPrice());
                BigDecimal ton = new BigDecimal(shippingDemand.getTon());
                BigDecimal total = unitPrice.multiply(ton);
                tvTotal.setText(NumberFormatter.formatAmountWithCommas(total.toString()));
            } else {
                // With either input empty no total can be formed, so a dash is shown.
                tvTotal.setText("--");
            }

        }
    }

    private String notNullValue(String str) {
        return null;
    }

    private void setTextViewValue(TextView textView, String value) {
        setTextViewValue(textView, value, "");
    }

    /**
     * A null or empty value shows the supplement prompt in color_F32F31 and ignores the suffix.
     * Otherwise the value and suffix are joined, e.g. "5" and "天" give "5天", in color_333333. Both
     * branches set the color, so a card filled again does not keep the previous color.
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
}

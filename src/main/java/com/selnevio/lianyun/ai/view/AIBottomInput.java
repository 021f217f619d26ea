/*
 * A compound input bar that inflates its own layout and turns user actions into calls on one
 * OnInputListener set by the host. Typed text is sent by the keyboard's send action or by the
 * right-hand button, and each preset chip in the scrolling menu sends its own label. When the
 * field is empty, the same button switches between text mode and voice mode. Entering voice mode
 * first asks the listener for permission. In voice mode a touch handler on the press-to-talk label
 * turns press, drag and release into start, hint-text and end calls, driven by a main-thread
 * Handler and a cancel-zone flag.
 */
package com.selnevio.lianyun.ai.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hjq.shape.view.ShapeTextView;
import com.selnevio.lianyun.R;
import com.selnevio.lianyun.ai.model.MessageItem;
import com.selnevio.lianyun.ai.utils.VibrationHelper;

public class AIBottomInput extends FrameLayout implements View.OnClickListener {
    private final Context context;

    /**
     * True means text mode, with the edit field shown. False means voice mode, with the
     * press-to-talk label shown. Only changeInputStatus flips it.
     */
    private boolean isInputStatus = true;//默认文本输入


    private EditText etInput;
    private HorizontalScrollView svMenu;
    private ShapeTextView tvSandPrice, tvFindShip, tvTariffs, tvCalculateTonnage, tvContractDrafting;
    private ImageButton ibInput;
    private TextView tvVocalInput;



    public AIBottomInput(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AIBottomInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AIBottomInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The layout is attached to this view, so initView can find its children. The vibrator is
     * created after the listeners are set, but only touch callbacks use it, and they run later.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_ai_bottom_input_view_layout, this, true);
        initView();
        initListener();

        vibrator = new VibrationHelper(context);

    }




    private void initListener() {
        tvSandPrice.setOnClickListener(this);
        tvTariffs.setOnClickListener(this);
        tvCalculateTonnage.setOnClickListener(this);
        tvContractDrafting.setOnClickListener(this);
        tvFindShip.setOnClickListener(this);
        ibInput.setOnClickListener(this);


        // Focus changes are passed on unchanged. Without a listener they are dropped.
        etInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (onInputListener != null) {
                onInputListener.onFocusChange(hasFocus);
            }
        });



        // The send action returns true even when nothing is sent, so the keyboard takes no default
        // action. Other actions return false. Clearing focus after a send also fires
        // onFocusChange(false).
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {

                // Whitespace-only input is not sent, as with the send button.
                if (onInputListener != null && !etInput.getText().toString().trim().isEmpty()) {
                    onInputListener.onSendClick(etInput.getText().toString());

                    etInput.setText("");
                    etInput.clearFocus();
                    hideKeyboard();
                }

                return true;
            }

            return false;
        });


        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // This runs on every edit, including the setText calls made in this class. An
                // empty field shows the voice icon, and any text shows the send icon.
                ibInput.setImageResource(s.length() == 0 ? R.drawable.icon_vocal : R.drawable.icon_send);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Returning false with no listener leaves the touch unconsumed, so no recording gesture is
        // tracked.
        tvVocalInput.setOnTouchListener((v, event) -> {
            if (onInputListener == null) {
                return false;
            }


            switch (event.getAction()) {

                // Recording is announced only after 200 ms. Any start still pending from an
                // earlier press is removed first. For example, a press released at 150 ms never
                // runs the start and returns early as a tap. A 500 ms hold runs the start and then
                // reports an end on release.
                case MotionEvent.ACTION_DOWN:

                    pressStartTime = System.currentTimeMillis();
                    handler.removeCallbacks(delayedAction);
                    delayedAction = () -> {
                        onInputListener.onVoiceInputMarkText("松开发送，上滑取消");
                        vibrator.vibrate(50);
                        //开始录音
                        isInCancelZone = false;
                        onInputListener.onVoiceInputMarkStatus(true, true);
                    };
                    handler.postDelayed(delayedAction, 200);
                    return true;

                // This case falls through into ACTION_UP with the cancel flag set. The end is then
                // reported as not effective, and there is no vibration.
                case MotionEvent.ACTION_CANCEL:
                    // A gesture the system takes away ends as a cancel.
                    isInCancelZone = true;
                case MotionEvent.ACTION_UP:

                    long pressDuration = System.currentTimeMillis() - pressStartTime;
                    // A release always cancels a start still pending. One under 180 ms is a tap
                    // and reports no end status.
                    handler.removeCallbacks(delayedAction);
                    if (pressDuration < 180) {

                        return true;
                    }



                    // Only an effective release vibrates. The end call passes !isInCancelZone as
                    // isEffective, so an upward drag makes it false.
                    if (!isInCancelZone) {
                        vibrator.vibrate(50);
                    }

                    //结束录音
                    onInputListener.onVoiceInputMarkStatus(false, !isInCancelZone);
                    return true;

                case MotionEvent.ACTION_MOVE:

                    // getY is relative to the label, so a negative value means the finger is above
                    // its top edge. The vibration fires once, on entering the cancel zone. The
                    // hint text is resent on every move event.
                    if (event.getY() < 0) {
                        //松开取消
                        onInputListener.onVoiceInputMarkText("松开取消");
                        if (!isInCancelZone) {
                            isInCancelZone = true;
                            vibrator.vibrate(50);
                        }
                    } else {
                        //松开发送
                        isInCancelZone = false;
                        onInputListener.onVoiceInputMarkText("松开发送，上滑取消");
                    }
                    return true;
            }

            return false;
        });

    }

    private VibrationHelper vibrator;
    /**
     * Tied to the main looper, so the delayed start runs on the UI thread, like the other listener
     * calls.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private long pressStartTime;
    /**
     * The start scheduled by the latest ACTION_DOWN. It is removed on the next press and on every
     * release.
     */
    private Runnable delayedAction;
    /**
     * Reset to false when recording starts or the finger moves back down. Set to true by an upward
     * drag or a system cancel.
     */
    private boolean isInCancelZone = false;


    private void initView() {
        etInput = findViewById(R.id.etInput);
        svMenu = findViewById(R.id.svMenu);
        tvSandPrice = findViewById(R.id.tvSandPrice);
        tvFindShip = findViewById(R.id.tvFindShip);
        tvTariffs = findViewById(R.id.tvTariffs);
        tvCalculateTonnage = findViewById(R.id.tvCalculateTonnage);
        tvContractDrafting = findViewById(R.id.tvContractDrafting);
        ibInput = findViewById(R.id.ibInput);
        tvVocalInput = findViewById(R.id.tvVocalInput);
    }





    public void hideBottomMenu(){
        svMenu.setVisibility(GONE);
    }

    /**
     * True only for VISIBLE, so INVISIBLE also counts as hidden.
     */
    public boolean getMenuVisibility() {
        return svMenu.getVisibility() == VISIBLE;
    }

    public void showBottomMenu(){
        svMenu.setVisibility(VISIBLE);
    }


    /**
     * Chip clicks send the chip's current label text as it is. For the main button, text that is
     * non-empty after trimming is sent untrimmed, then the field is cleared. Empty or
     * whitespace-only text hides the keyboard and toggles the mode instead.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tvSandPrice) {
            if (onInputListener != null) {
                onInputListener.onSendClick(tvSandPrice.getText().toString());
            }
        } else if (v.getId() == R.id.tvFindShip) {
            if (onInputListener != null) {
                onInputListener.onSendClick(tvFindShip.getText().toString());
            }
        } else if (v.getId() == R.id.tvTariffs) {
            if (onInputListener != null) {
                onInputListener.onSendClick(tvTariffs.getText().toString());
            }
        } else if (v.getId() == R.id.tvCalculateTonnage) {
            if (onInputListener != null) {
                onInputListener.onSendClick(tvCalculateTonnage.getText().toString());
            }
        } else if (v.getId() == R.id.tvContractDrafting) {
            if (onInputListener != null) {
                onInputListener.onSendClick(tvContractDrafting.getText().toString());
            }
        } else if (v.getId() == R.id.ibInput) {
            if (!etInput.getText().toString().trim().isEmpty()) {

                this.onInputListener.onSendClick(etInput.getText().toString());
                etInput.setText("");
                hideKeyboard();
            } else {
                hideKeyboard();
                changeInputStatus();
            }
        }
    }

    /**
     * Entering voice mode needs a listener whose onRequestPermissionPage returns true. Otherwise
     * the mode and icon stay unchanged. Leaving voice mode has no such check. The icon shows the
     * mode a tap will switch to.
     */
    private void changeInputStatus() {


        if (isInputStatus) {

            if (onInputListener == null || !onInputListener.onRequestPermissionPage()) {
                return;
            }


            ibInput.setImageResource(R.drawable.icon_import);

            etInput.setVisibility(View.GONE);
            tvVocalInput.setVisibility(View.VISIBLE);


            isInputStatus = false;
        } else {

            ibInput.setImageResource(R.drawable.icon_vocal);

            etInput.setVisibility(View.VISIBLE);
            tvVocalInput.setVisibility(View.GONE);


            isInputStatus = true;
        }
    }

    /**
     * Switching back to text mode first makes the field visible before it is filled and focused.
     * The later setText fires onTextChanged, so the icon ends up matching the new text.
     */
    public void setInputText(MessageItem item) {

        if (!isInputStatus) {
            changeInputStatus();
        }

        etInput.setText(item.getText());


        showKeyboard();
    }


    /**
     * Focus is requested first because showSoftInput is aimed at etInput, which needs focus to
     * receive the keyboard.
     */
    private void showKeyboard() {

        etInput.requestFocus();


        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
        }


    }


    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
    }


    private OnInputListener onInputListener;

    /**
     * onRequestPermissionPage decides whether voice mode may open. onVoiceInputMarkStatus gets
     * (true, true) when recording starts and (false, effective) on release.
     */
    public interface OnInputListener {

        void onSendClick(String content);

        void onFocusChange(boolean hasFocused);

        boolean onRequestPermissionPage();

        void onVoiceInputMarkText(String text);

        void onVoiceInputMarkStatus(boolean isVoiceInputStart, boolean isEffective);
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /**
     * Places the cursor after the existing text. This does not open the keyboard.
     */
    public void requestInputFocus() {
        etInput.requestFocus();
        etInput.setSelection(etInput.getText().length());
    }


    private void handleSendVoice() {

    }







}

/*
 * A panel that lists contract types from ContractDraftType.toList() as single-choice checkbox
 * chips. Picking one fills the text field with a prompt built from a string resource and opens the
 * keyboard. The field text is sent through an AIBottomInput.OnInputListener, either by the
 * keyboard's send action or by the button. Sending and the close icon both hide the panel, clear
 * the chosen chip and empty the field.
 */
package com.selnevio.lianyun.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.hjq.shape.view.ShapeCheckBox;
import com.selnevio.lianyun.R;
import com.selnevio.lianyun.ai.mate.ContractDraftType;

import java.util.List;

public class ContractDraftMark extends FrameLayout {
    private final Context context;

    private ImageView ivClose, ibInput;
    private EditText etInput;
    private ShapeCheckBox selectView;

    public ContractDraftMark(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ContractDraftMark(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ContractDraftMark(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    /**
     * Views are looked up before the setup methods, because each setup method attaches a listener
     * to one of them.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dialog_contract_draft_layout, this, true);

        FlexboxLayout flexboxLayout = findViewById(R.id.flexboxLayout);
        ivClose = findViewById(R.id.ivClose);
        etInput = findViewById(R.id.etInput);
        ibInput = findViewById(R.id.ibInput);


        setupCloseButton();
        setupInputField();
        setupInputButton();
        setupFlexboxLayout(flexboxLayout);
    }

    private void setupCloseButton() {
        ivClose.setOnClickListener(v -> resetAndHide());
    }


    private void setupInputField() {
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {

                sendInputAndHide();

                return true;
            }

            return false;
        });
    }

    private void setupInputButton() {
        ibInput.setOnClickListener(v -> sendInputAndHide());
    }

    private void setupFlexboxLayout(FlexboxLayout flexboxLayout) {
        List<String> tags = ContractDraftType.toList();

        // One listener is shared by all chips, and selectView keeps the single checked one.
        // Clicking the already-checked chip first unchecks it, then checks it again, so it stays
        // selected. The prompt replaces whatever was typed.
        View.OnClickListener listener = v -> {

            if (selectView != null) {
                selectView.setChecked(false);
            }


            ShapeCheckBox currentSelectView = (ShapeCheckBox) v;
            currentSelectView.setChecked(true);


            selectView = currentSelectView;


            String contractType = context.getString(R.string.contract_draft_text, selectView.getText());


            etInput.setText(contractType);


            showKeyboard(etInput);
        };


        for (String tag : tags) {

            // Inflated with the flexbox as parent, so layout params apply, but not attached until
            // addView.
            View view = LayoutInflater.from(context).inflate(R.layout.contract_draft_item_view_layout, flexboxLayout, false);

            ShapeCheckBox checkBox = view.findViewById(R.id.tvTitle);

            checkBox.setText(tag);
            checkBox.setOnClickListener(listener);

            flexboxLayout.addView(view);
        }
    }


    /**
     * Does not hide the keyboard. sendInputAndHide does that itself after calling this.
     */
    private void resetAndHide() {

        setVisibility(GONE);


        if (selectView != null) {
            selectView.setChecked(false);
            selectView = null;
        }


        etInput.setText("");
    }

    /**
     * With no listener nothing happens, and the panel and text stay as they are. The text is sent
     * as it is, even when empty.
     */
    private void sendInputAndHide() {
        if (onInputListener != null) {

            onInputListener.onSendClick(etInput.getText().toString());


            resetAndHide();


            hideKeyboard(etInput);
        }
    }


    public void hideKeyboard(EditText etInput) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
    }

    /**
     * The cursor goes to the end, so typing continues after the filled-in prompt.
     */
    private void showKeyboard(EditText etInput) {

        etInput.requestFocus();


        etInput.setSelection(etInput.getText().length());


        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
        }

    }



    /**
     * Only onSendClick of this interface is called here.
     */
    private AIBottomInput.OnInputListener onInputListener;

    public void setOnInputListener(AIBottomInput.OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

}

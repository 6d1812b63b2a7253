/*
 * Wraps a single numeric EditText in a LinearLayout and reports every edit to one
 * VerificationListener, flagging when six digits are present; the screen registers the listener
 * with setOnListener and can call requestEditeFocus to start typing.
 */
package com.lenovo.lsf.lenovoid.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The verification screens' code field: one field of six digits that tells its listener each
 * change, and when the code is complete.
 */
public class LenovoIDVerificationView extends LinearLayout {
    /**
     * Used both by the length filter and by the completeness test, so the two always agree.
     */
    private static final int CODE_LENGTH = 6;
    private final EditText edit;
    private VerificationListener listener;

    public LenovoIDVerificationView(Context context) {
        this(context, null);
    }

    public LenovoIDVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        edit = new EditText(context);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter cuts longer input, such as a pasted eight-digit string, to six characters, so
        // a code is complete exactly at six.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before setOnListener are not reported later.
                if (listener != null) {
                    // Every change is reported, deletions too: removing a digit from a full code
                    // sends five digits with complete false.
                    listener.onVerifyCodeInput(s.toString(), s.length() == CODE_LENGTH);
                }
            }
        });
        addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnListener(VerificationListener listener) {
        this.listener = listener;
    }

    /** Puts the focus in the field and shows the keyboard. */
    public void requestEditeFocus() {
        edit.requestFocus();
        // The keyboard is shown only when the input method service is available.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, 0);
        }
    }
}

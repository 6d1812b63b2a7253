package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/** The real-name check's phone field: the button is enabled, and the clear icon shown, while it holds text. */
final class RealnameInputWatcher extends ButtonStateWatcher {
    private final RealnameAuthActivity activity;

    RealnameInputWatcher(RealnameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        // Enabled only while the phone field holds text.
        return RealnameAuthActivity.getSubmitButton(activity);
    }

    @Override
    EditText[] fields() {
        return new EditText[]{RealnameAuthActivity.getInputView(activity)};
    }

    @Override
    public void afterTextChanged(Editable s) {
        // super updates the button first; GONE hides the icon without leaving space when empty.
        super.afterTextChanged(s);
        RealnameAuthActivity.getClearImage(activity).setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}

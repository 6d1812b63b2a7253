package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

/** The password recovery's captcha field: "OK" is enabled while it holds text, and an edit clears the error. */
final class ConfirmButtonWatcher implements TextWatcher {
    private final FindPasswordFirstStepActivity activity;
    private final TextView confirm;

    ConfirmButtonWatcher(FindPasswordFirstStepActivity activity, TextView confirm) {
        this.activity = activity;
        this.confirm = confirm;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        confirm.setEnabled(!TextUtils.isEmpty(s));
        TextView error = FindPasswordFirstStepActivity.getErrorText(activity);
        if (error != null) {
            error.setText("");
        }
    }
}

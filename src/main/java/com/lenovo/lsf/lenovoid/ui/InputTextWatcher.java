package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/** The new account name's field: the button is enabled, and the clear icon shown, while it holds text. */
final class InputTextWatcher extends ButtonStateWatcher {
    private final UpdateAccountNameActivityStepSecond activity;

    InputTextWatcher(UpdateAccountNameActivityStepSecond activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return UpdateAccountNameActivityStepSecond.getSubmitButton(activity);
    }

    @Override
    EditText[] fields() {
        return new EditText[]{UpdateAccountNameActivityStepSecond.getInputEditText(activity)};
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        UpdateAccountNameActivityStepSecond.getClearImageView(activity).setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;
import android.widget.EditText;

/** The account name change's password field: the button is enabled once it holds text. */
final class AccountNamePasswordTextWatcher extends ButtonStateWatcher {
    private final UpdateAccountNameActivityStepForth activity;

    AccountNamePasswordTextWatcher(UpdateAccountNameActivityStepForth activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return UpdateAccountNameActivityStepForth.getSubmitButton(activity);
    }

    @Override
    EditText[] fields() {
        // A single field, so the button depends only on the password.
        return new EditText[]{UpdateAccountNameActivityStepForth.getInputEditText(activity)};
    }
}

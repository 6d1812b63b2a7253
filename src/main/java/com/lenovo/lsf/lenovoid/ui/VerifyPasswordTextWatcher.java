package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;
import android.widget.EditText;

/** The old password's field: the button is enabled once it holds text. */
final class VerifyPasswordTextWatcher extends ButtonStateWatcher {
    private final ChangePasswordFirstActivity activity;

    VerifyPasswordTextWatcher(ChangePasswordFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return ChangePasswordFirstActivity.getSubmitButton(activity);
    }

    @Override
    EditText[] fields() {
        // The old password alone decides whether the submit button is enabled.
        return new EditText[]{ChangePasswordFirstActivity.getPasswordInput(activity)};
    }
}

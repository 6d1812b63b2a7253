/*
 * Hands the submit button and both password fields to ButtonStateWatcher, which sets the button's
 * state from their text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;
import android.widget.EditText;

/** The new password: the button is enabled once both fields hold text. */
final class ResetPasswordTextWatcher extends ButtonStateWatcher {
    private final FindPasswordFinalActivity activity;

    ResetPasswordTextWatcher(FindPasswordFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return FindPasswordFinalActivity.getSubmitButton(activity);
    }

    @Override
    EditText[] fields() {
        // A new array is built on each call from the activity's current field views.
        return new EditText[]{FindPasswordFinalActivity.getPasswordInput(activity), FindPasswordFinalActivity.getConfirmInput(activity)};
    }
}

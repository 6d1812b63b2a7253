package com.lenovo.lsf.lenovoid.ui;

import android.widget.EditText;

/** The new password's field takes the focus and the keyboard shows once the screen is up. */
final class ResetPasswordKeyboardRunnable extends ShowKeyboardAction {
    private final FindPasswordFinalActivity activity;

    ResetPasswordKeyboardRunnable(FindPasswordFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    EditText field() {
        // Only the new password field is focused; the confirmation field is left to the user.
        return FindPasswordFinalActivity.getPasswordInput(activity);
    }
}

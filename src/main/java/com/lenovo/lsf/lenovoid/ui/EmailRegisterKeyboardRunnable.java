package com.lenovo.lsf.lenovoid.ui;

import android.widget.EditText;

/** The mail field takes the focus and the keyboard shows once the screen is up. */
final class EmailRegisterKeyboardRunnable extends ShowKeyboardAction {
    private final RegistByEmailActivity activity;

    EmailRegisterKeyboardRunnable(RegistByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    EditText field() {
        // Looked up on each call, so it follows the screen's current view.
        return RegistByEmailActivity.getAccountInput(activity);
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.widget.EditText;

/** The new password's field takes the focus and the keyboard shows once the screen is up. */
final class FocusInputRunnable extends ShowKeyboardAction {
    private final ChangePasswordCompleteActivity activity;

    FocusInputRunnable(ChangePasswordCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    EditText field() {
        // Looked up on each call, so the screen's field must exist by the time this runs.
        return ChangePasswordCompleteActivity.getPasswordInput(activity);
    }
}

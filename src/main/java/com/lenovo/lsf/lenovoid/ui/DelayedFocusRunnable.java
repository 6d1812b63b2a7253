package com.lenovo.lsf.lenovoid.ui;

import android.widget.EditText;

/** The old password's field takes the focus and the keyboard shows once the screen is up. */
final class DelayedFocusRunnable extends ShowKeyboardAction {
    private final ChangePasswordFirstActivity activity;

    DelayedFocusRunnable(ChangePasswordFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    EditText field() {
        return ChangePasswordFirstActivity.getPasswordInput(activity);
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.widget.EditText;

/** The mail or phone field takes the focus and the keyboard shows once the screen is up. */
final class KeyboardShowRunnable extends ShowKeyboardAction {
    private final SetSafemailOrBindPhoneNumActivity activity;

    KeyboardShowRunnable(SetSafemailOrBindPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    EditText field() {
        // Looked up on each call; the same field serves both mail and phone input.
        return SetSafemailOrBindPhoneNumActivity.getInputEditText(activity);
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.widget.EditText;

/** The password field takes the focus and the keyboard shows once the screen is up. */
final class DelayedFocusTask extends ShowKeyboardAction {
    private final RegistByPhoneActivityThirdStep activity;

    DelayedFocusTask(RegistByPhoneActivityThirdStep activity) {
        this.activity = activity;
    }

    /**
     * Looked up on each call rather than kept, so it follows the screen's current view.
     */
    @Override
    EditText field() {
        return RegistByPhoneActivityThirdStep.getPasswordInput(activity);
    }
}

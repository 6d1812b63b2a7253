package com.lenovo.lsf.lenovoid.ui;

import android.widget.EditText;

/** The password field takes the focus and the keyboard shows once the screen is up. */
final class ShowKeyboardRunnable extends ShowKeyboardAction {
    private final UpdateAccountNameActivityStepForth activity;

    ShowKeyboardRunnable(UpdateAccountNameActivityStepForth activity) {
        this.activity = activity;
    }

    @Override
    EditText field() {
        // Returns the screen's input field; a null field makes the run do nothing.
        return UpdateAccountNameActivityStepForth.getInputEditText(activity);
    }
}

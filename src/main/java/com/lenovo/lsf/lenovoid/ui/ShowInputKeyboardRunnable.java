package com.lenovo.lsf.lenovoid.ui;

import android.widget.EditText;

/** The new account name's field takes the focus and the keyboard shows once the screen is up. */
final class ShowInputKeyboardRunnable extends ShowKeyboardAction {
    private final UpdateAccountNameActivityStepSecond activity;

    ShowInputKeyboardRunnable(UpdateAccountNameActivityStepSecond activity) {
        this.activity = activity;
    }

    @Override
    EditText field() {
        // Returns the new name's field; a null field makes the run do nothing.
        return UpdateAccountNameActivityStepSecond.getInputEditText(activity);
    }
}

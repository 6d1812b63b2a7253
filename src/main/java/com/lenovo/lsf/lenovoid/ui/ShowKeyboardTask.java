package com.lenovo.lsf.lenovoid.ui;

import android.widget.EditText;

/** The password field takes the focus and the keyboard shows once the screen is up. */
final class ShowKeyboardTask extends ShowKeyboardAction {
    private final RegistByEmailThirdActivity activity;

    ShowKeyboardTask(RegistByEmailThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    EditText field() {
        // Returns the password field; a null field leaves the focus where it was.
        return RegistByEmailThirdActivity.getPasswordField(activity);
    }
}

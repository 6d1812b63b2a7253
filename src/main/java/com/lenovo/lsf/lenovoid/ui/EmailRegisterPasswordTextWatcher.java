/*
 * Gives ButtonStateWatcher the email registration's next button and the two password fields that
 * decide whether it is enabled.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;
import android.widget.EditText;

/** The registration's password: the button is enabled once both fields hold text. */
final class EmailRegisterPasswordTextWatcher extends ButtonStateWatcher {
    private final RegistByEmailThirdActivity activity;

    EmailRegisterPasswordTextWatcher(RegistByEmailThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return RegistByEmailThirdActivity.getNextButton(activity);
    }

    @Override
    EditText[] fields() {
        // Builds a new array on each call, password first and then the confirmation.
        return new EditText[]{RegistByEmailThirdActivity.getPasswordField(activity), RegistByEmailThirdActivity.getConfirmPasswordField(activity)};
    }
}

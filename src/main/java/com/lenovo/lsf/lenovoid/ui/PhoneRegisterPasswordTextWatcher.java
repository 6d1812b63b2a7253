/*
 * Feeds the phone registration's password and confirmation fields, in that order, to the shared
 * button watcher, with the commit button as its target. Both fields and the button are read from
 * the screen on each call.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;
import android.widget.EditText;

/** The phone registration's password: the button is enabled once both fields hold text. */
final class PhoneRegisterPasswordTextWatcher extends ButtonStateWatcher {
    private final RegistByPhoneActivityThirdStep activity;

    PhoneRegisterPasswordTextWatcher(RegistByPhoneActivityThirdStep activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return RegistByPhoneActivityThirdStep.getCommitButton(activity);
    }

    @Override
    EditText[] fields() {
        return new EditText[]{RegistByPhoneActivityThirdStep.getPasswordInput(activity), RegistByPhoneActivityThirdStep.getConfirmInput(activity)};
    }
}

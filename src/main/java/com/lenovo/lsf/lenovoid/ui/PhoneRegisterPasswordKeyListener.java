package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the phone registration's password or confirmation field submits it. */
final class PhoneRegisterPasswordKeyListener extends SubmitKeyListener {
    private final RegistByPhoneActivityThirdStep activity;

    PhoneRegisterPasswordKeyListener(RegistByPhoneActivityThirdStep activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        // Enter acts on the commit button, which the text watcher enables only when both fields
        // hold text.
        return RegistByPhoneActivityThirdStep.getCommitButton(activity);
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the phone registration's password confirmation submits it. */
final class ConfirmKeyListener extends SubmitKeyListener {
    private final RegistByPhoneActivityThirdStep activity;

    ConfirmKeyListener(RegistByPhoneActivityThirdStep activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return RegistByPhoneActivityThirdStep.getCommitButton(activity);
    }
}

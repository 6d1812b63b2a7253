package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the registration's password confirmation submits it. */
final class ConfirmPasswordKeyListener extends SubmitKeyListener {
    private final RegistByEmailThirdActivity activity;

    ConfirmPasswordKeyListener(RegistByEmailThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return RegistByEmailThirdActivity.getNextButton(activity);
    }
}

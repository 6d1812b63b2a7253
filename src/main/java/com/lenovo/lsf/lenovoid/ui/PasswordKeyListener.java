package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the registration's password or confirmation field submits it. */
final class PasswordKeyListener extends SubmitKeyListener {
    /**
     * The password and confirmation fields share this listener and the same next button.
     */
    private final RegistByEmailThirdActivity activity;

    PasswordKeyListener(RegistByEmailThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return RegistByEmailThirdActivity.getNextButton(activity);
    }
}

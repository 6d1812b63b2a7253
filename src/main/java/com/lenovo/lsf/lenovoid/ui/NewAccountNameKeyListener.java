package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the new account name's field submits it. */
final class NewAccountNameKeyListener extends SubmitKeyListener {
    private final UpdateAccountNameActivityStepSecond activity;

    NewAccountNameKeyListener(UpdateAccountNameActivityStepSecond activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        // Looked up on each call, so it follows the screen's current button.
        return UpdateAccountNameActivityStepSecond.getSubmitButton(activity);
    }
}

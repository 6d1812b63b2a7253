package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the new password's confirmation submits it. */
final class ConfirmPasswordKeyListener2 extends SubmitKeyListener {
    private final FindPasswordFinalActivity activity;

    ConfirmPasswordKeyListener2(FindPasswordFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return FindPasswordFinalActivity.getSubmitButton(activity);
    }
}

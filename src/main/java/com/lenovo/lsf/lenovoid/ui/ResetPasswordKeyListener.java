package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the new password's field or its confirmation submits it. */
final class ResetPasswordKeyListener extends SubmitKeyListener {
    private final FindPasswordFinalActivity activity;

    ResetPasswordKeyListener(FindPasswordFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        // The submit button that the inherited key handling acts on, for both fields.
        return FindPasswordFinalActivity.getSubmitButton(activity);
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the new password's field or its confirmation submits it. */
final class PasswordKeyListener4 extends SubmitKeyListener {
    private final FindPasswordFinalActivity activity;

    PasswordKeyListener4(FindPasswordFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return FindPasswordFinalActivity.getSubmitButton(activity);
    }
}

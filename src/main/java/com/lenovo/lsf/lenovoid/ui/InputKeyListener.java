package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the safe mail / bound phone field submits it. */
final class InputKeyListener extends SubmitKeyListener {
    private final SetSafemailOrBindPhoneNumActivity activity;

    InputKeyListener(SetSafemailOrBindPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return SetSafemailOrBindPhoneNumActivity.getNextButton(activity);
    }
}

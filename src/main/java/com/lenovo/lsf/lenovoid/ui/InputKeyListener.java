package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the account field of the safe mail / bound phone screen or of the pre-binding screen submits it. */
final class InputKeyListener extends SubmitKeyListener {
    /**
     * Exactly one screen is set, by the constructor used; button() picks the one that is non-null.
     */
    private final SetSafemailOrBindPhoneNumActivity bindActivity;
    private final PreAccountBindingActivity preBindActivity;

    InputKeyListener(SetSafemailOrBindPhoneNumActivity activity) {
        bindActivity = activity;
        preBindActivity = null;
    }

    InputKeyListener(PreAccountBindingActivity activity) {
        bindActivity = null;
        preBindActivity = activity;
    }

    @Override
    Button button() {
        return bindActivity != null ? SetSafemailOrBindPhoneNumActivity.getNextButton(bindActivity)
                : PreAccountBindingActivity.getSubmitButton(preBindActivity);
    }
}

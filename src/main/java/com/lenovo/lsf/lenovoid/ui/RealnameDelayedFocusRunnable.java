package com.lenovo.lsf.lenovoid.ui;

import android.widget.EditText;

/** The phone field takes the focus and the keyboard shows once the screen is up. */
final class RealnameDelayedFocusRunnable extends ShowKeyboardAction {
    private final RealnameAuthActivity activity;

    RealnameDelayedFocusRunnable(RealnameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    EditText field() {
        // The field is fetched from the activity on each call, not kept.
        return RealnameAuthActivity.getInputView(activity);
    }
}

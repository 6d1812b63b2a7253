package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/** Shows the keyboard for the two-step sign-in's captcha field once its dialog is up. */
final class StickyState extends TimerTask {
    private final EditText input;

    StickyState(TwoStepVerifyByCodeActivity activity, EditText input) {
        this.input = input;
    }

    @Override
    public void run() {
        input.post(() -> {
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(input, 0);
            }
        });
    }
}

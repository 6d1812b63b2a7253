package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/** Shows the keyboard for a captcha dialog's field (password recovery, two-step sign-in) once the dialog is up. */
final class KeyboardShowTask extends TimerTask {
    private final EditText input;

    KeyboardShowTask(Activity activity, EditText input) {
        this.input = input;
    }

    @Override
    public void run() {
        // A TimerTask runs on the timer's thread; posting moves the keyboard call onto the field's
        // UI thread.
        input.post(() -> {
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // No input service means no keyboard, not an error.
            if (imm != null) {
                imm.showSoftInput(input, 0);
            }
        });
    }
}

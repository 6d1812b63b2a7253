/*
 * A TimerTask that, when run, shows the soft keyboard for the captcha dialog's code input.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

/**
 * Opens the keyboard on the captcha dialog's code field once the dialog is laid out.
 */
public final class DialogDelayTask extends TimerTask {
    private final ImgDialogUtils utils;

    public DialogDelayTask(ImgDialogUtils utils) {
        this.utils = utils;
    }

    @Override
    public void run() {
        // Without an input view there is nothing to focus.
        EditText input = ImgDialogUtils.getCodeInput(utils);
        if (input == null) {
            return;
        }
        // run executes on the Timer's thread, so the keyboard call is posted to the view's thread.
        input.post(() -> {
            InputMethodManager manager = (InputMethodManager) ImgDialogUtils.getContext(utils)
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(input, 0);
        });
    }
}

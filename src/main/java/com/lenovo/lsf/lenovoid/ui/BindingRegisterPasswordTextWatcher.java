/*
 * Hands ButtonStateWatcher this screen's submit button and its two password fields, and the
 * watcher rechecks both after each edit.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;
import android.widget.EditText;

/** The third-party binding's password fields: the button is enabled once both hold text. */
final class BindingRegisterPasswordTextWatcher extends ButtonStateWatcher {
    private final AccountBindingRegistFinalActivity activity;

    BindingRegisterPasswordTextWatcher(AccountBindingRegistFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return AccountBindingRegistFinalActivity.getSubmitButton(activity);
    }

    @Override
    EditText[] fields() {
        // Both fields are listed, so the button stays disabled until the confirmation is filled as
        // well. Whether the two passwords match is not checked here.
        return new EditText[]{AccountBindingRegistFinalActivity.getPasswordET(activity),
                AccountBindingRegistFinalActivity.getPasswordConfirmET(activity)};
    }
}

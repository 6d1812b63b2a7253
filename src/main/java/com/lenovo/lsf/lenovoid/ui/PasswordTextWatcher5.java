package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;
import android.widget.EditText;

/** The third-party binding's password fields: the button is enabled once both hold text. */
final class PasswordTextWatcher5 extends ButtonStateWatcher {
    private final AccountBindingRegistFinalActivity activity;

    PasswordTextWatcher5(AccountBindingRegistFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return AccountBindingRegistFinalActivity.getSubmitButton(activity);
    }

    @Override
    EditText[] fields() {
        return new EditText[]{AccountBindingRegistFinalActivity.getPasswordET(activity),
                AccountBindingRegistFinalActivity.getPasswordConfirmET(activity)};
    }
}

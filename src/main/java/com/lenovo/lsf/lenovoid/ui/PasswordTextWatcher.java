package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** The phone registration's password field: an edit clears the field's error mark. */
final class PasswordTextWatcher implements TextWatcher {
    private final RegistByPhoneActivitySecondStep step;

    PasswordTextWatcher(RegistByPhoneActivitySecondStep step) {
        this.step = step;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        RegistByPhoneActivitySecondStep.getPasswordEdit(step).setError(null);
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** The password recovery's new password: an edit clears the field's error, and "Next" is enabled once both fields hold text. */
class PasswordWatcher implements TextWatcher {
    final FindPasswordSecondStepActivity activity;

    PasswordWatcher(FindPasswordSecondStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        FindPasswordSecondStepActivity.getPasswordLayout(activity).setError(null);
        FindPasswordSecondStepActivity.getConfirmPasswordLayout(activity).setError(null);
        FindPasswordSecondStepActivity.getNextButton(activity).setEnabled(
                !TextUtils.isEmpty(FindPasswordSecondStepActivity.getPasswordEditText(activity).getText())
                        && !TextUtils.isEmpty(FindPasswordSecondStepActivity.getConfirmPasswordEditText(activity).getText()));
    }
}

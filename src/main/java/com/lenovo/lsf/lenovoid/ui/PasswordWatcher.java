/*
 * Serves either the password recovery or the third-party binding, as set by the constructor, and
 * leaves the other field null. afterTextChanged ignores the edit it is given and rereads both the
 * password and confirmation fields, so it works the same whichever of the two fields it watches.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The new password's field of the password recovery and of the third-party binding: an edit
 * clears the fields' errors, and the screen's button is enabled once both fields hold text.
 */
class PasswordWatcher implements TextWatcher {
    private final FindPasswordSecondStepActivity recovery;
    private final AccountBindingRegistActivity binding;

    PasswordWatcher(FindPasswordSecondStepActivity activity) {
        recovery = activity;
        binding = null;
    }

    PasswordWatcher(AccountBindingRegistActivity activity) {
        recovery = null;
        binding = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The binding branch only updates its confirm button and returns early, without clearing
        // any errors.
        if (binding != null) {
            AccountBindingRegistActivity.getConfirmButton(binding).setEnabled(
                    !TextUtils.isEmpty(AccountBindingRegistActivity.getInputEdit(binding).getText())
                            && !TextUtils.isEmpty(AccountBindingRegistActivity.getConfirmEdit(binding).getText()));
            return;
        }
        // Both layouts' errors clear on any edit, even an edit to the other field.
        FindPasswordSecondStepActivity.getPasswordLayout(recovery).setError(null);
        FindPasswordSecondStepActivity.getConfirmPasswordLayout(recovery).setError(null);
        // For example, with the password filled and the confirmation empty the button stays
        // disabled; it is enabled once both are non-empty.
        FindPasswordSecondStepActivity.getNextButton(recovery).setEnabled(
                !TextUtils.isEmpty(FindPasswordSecondStepActivity.getPasswordEditText(recovery).getText())
                        && !TextUtils.isEmpty(FindPasswordSecondStepActivity.getConfirmPasswordEditText(recovery).getText()));
    }
}

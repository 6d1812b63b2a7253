package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * A password field of the account binding and of the phone registration: an edit clears the
 * field's error mark, and the binding's button is enabled while the field holds text.
 */
final class PasswordTextWatcher implements TextWatcher {
    /**
     * Exactly one of these two is set, chosen by the constructor used.
     */
    private final AccountBindingActivity bindingActivity;
    private final RegistByPhoneActivitySecondStep step;

    PasswordTextWatcher(AccountBindingActivity activity) {
        bindingActivity = activity;
        step = null;
    }

    PasswordTextWatcher(RegistByPhoneActivitySecondStep step) {
        bindingActivity = null;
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
        // The field comes from the registration step when one is set, otherwise from the binding.
        EditText field = step != null ? RegistByPhoneActivitySecondStep.getPasswordEdit(step)
                : AccountBindingActivity.getPasswordEdit(bindingActivity);
        field.setError(null);
        // Only the binding has a button to update; the registration step just clears the error.
        if (bindingActivity != null) {
            Button button = AccountBindingActivity.getOkButton(bindingActivity);
            boolean filled = !TextUtils.isEmpty(s);
            button.setEnabled(filled);
            // Disabled text is white with alpha 0x80, that is 128 of 255, about half opacity.
            button.setTextColor(filled ? Color.WHITE : Color.parseColor("#80ffffff"));
        }
    }
}

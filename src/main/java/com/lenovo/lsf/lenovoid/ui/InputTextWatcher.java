/*
 * The constructor picks one of two screens and leaves the other field null. Each override checks
 * nameActivity to choose the name change's views or the pre-binding screen's. In afterTextChanged
 * the base watcher's handling runs first, then the clear icon follows the text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * The account field of the account name change and of the pre-binding screen: the button is
 * enabled, and the field's clear icon shown, while it holds text.
 */
final class InputTextWatcher extends ButtonStateWatcher {
    private final UpdateAccountNameActivityStepSecond nameActivity;
    private final PreAccountBindingActivity preBindActivity;

    InputTextWatcher(UpdateAccountNameActivityStepSecond activity) {
        nameActivity = activity;
        preBindActivity = null;
    }

    InputTextWatcher(PreAccountBindingActivity activity) {
        nameActivity = null;
        preBindActivity = activity;
    }

    @Override
    Button button() {
        return nameActivity != null ? UpdateAccountNameActivityStepSecond.getSubmitButton(nameActivity)
                : PreAccountBindingActivity.getSubmitButton(preBindActivity);
    }

    @Override
    EditText[] fields() {
        // A single-element array: only this one field is handed to the base watcher.
        return new EditText[]{nameActivity != null ? UpdateAccountNameActivityStepSecond.getInputEditText(nameActivity)
                : PreAccountBindingActivity.getAccountInput(preBindActivity)};
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        ImageView clear = nameActivity != null ? UpdateAccountNameActivityStepSecond.getClearImageView(nameActivity)
                : PreAccountBindingActivity.getClearImage(preBindActivity);
        // A missing clear icon is skipped, so a screen without one still gets the button update.
        if (clear != null) {
            clear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
        }
    }
}

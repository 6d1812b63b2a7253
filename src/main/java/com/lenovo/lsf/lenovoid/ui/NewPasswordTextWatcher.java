package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;
import android.widget.EditText;

/** The new password's field: the button is enabled once it holds text. */
final class NewPasswordTextWatcher extends ButtonStateWatcher {
    /**
     * Holds the activity only; the button and field are fetched on each call.
     */
    private final ChangePasswordCompleteActivity activity;

    NewPasswordTextWatcher(ChangePasswordCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return ChangePasswordCompleteActivity.getSubmitButton(activity);
    }

    @Override
    EditText[] fields() {
        // Only the new password is checked, so the button enables without a confirmation field.
        return new EditText[]{ChangePasswordCompleteActivity.getPasswordInput(activity)};
    }
}

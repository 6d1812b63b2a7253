package com.lenovo.lsf.lenovoid.ui;

import android.widget.EditText;

/** The first field of the password change (the old password) or of the area code screen (the phone number) takes the focus and the keyboard shows once the screen is up. */
final class DelayedFocusRunnable extends ShowKeyboardAction {
    private final ChangePasswordFirstActivity changePassword;
    /**
     * Exactly one of the two screens is set, by the constructor used; field() picks by which one
     * is non-null.
     */
    private final IncludeAreaCodeActivity areaCode;

    DelayedFocusRunnable(ChangePasswordFirstActivity activity) {
        changePassword = activity;
        areaCode = null;
    }

    DelayedFocusRunnable(IncludeAreaCodeActivity activity) {
        changePassword = null;
        areaCode = activity;
    }

    @Override
    EditText field() {
        return changePassword != null ? ChangePasswordFirstActivity.getPasswordInput(changePassword)
                : IncludeAreaCodeActivity.getPhoneInput(areaCode);
    }
}

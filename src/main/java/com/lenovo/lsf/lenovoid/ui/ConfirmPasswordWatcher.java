package com.lenovo.lsf.lenovoid.ui;

/** The confirmation field of the password recovery and of the third-party binding: as the new password's field. */
final class ConfirmPasswordWatcher extends PasswordWatcher {
    /**
     * Adds nothing; both constructors only pass the activity on to PasswordWatcher.
     */
    ConfirmPasswordWatcher(FindPasswordSecondStepActivity activity) {
        super(activity);
    }

    ConfirmPasswordWatcher(AccountBindingRegistActivity activity) {
        super(activity);
    }
}

package com.lenovo.lsf.lenovoid.ui;

/** The password recovery's confirmation field: as the new password's field (errors cleared, "Next" enabled once both hold text). */
final class ConfirmPasswordWatcher extends PasswordWatcher {
    ConfirmPasswordWatcher(FindPasswordSecondStepActivity activity) {
        super(activity);
    }
}

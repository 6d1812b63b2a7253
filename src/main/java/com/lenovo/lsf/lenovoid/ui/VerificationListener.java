/*
 * Handles the phone sign-in's code view: a complete code is saved on the screen together with the
 * current phone number, and the SMS code task starts with both.
 */
package com.lenovo.lsf.lenovoid.ui;

/** The phone sign-in's code view: a complete code signs the number in. */
final class VerificationListener implements com.lenovo.lsf.lenovoid.ui.widget.VerificationListener {
    private final PsLoginPhoneCodeActivity activity;

    VerificationListener(PsLoginPhoneCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerifyCodeInput(String code, boolean complete) {
        if (complete) {
            activity.savedPhone = PsLoginPhoneCodeActivity.getCurrentAccount(activity);
            activity.savedCode = code;
            PsLoginPhoneCodeActivity.startSmsCodeTask(activity, activity.savedPhone, code);
        }
    }
}

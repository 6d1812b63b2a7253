package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/**
 * The phone sign-in's answer to a code request: when the code was sent the code view shows and
 * the countdown starts; when the service wants a captcha its dialog shows; otherwise its error.
 */
final class PhoneSignInCode {
    private PhoneSignInCode() {
    }

    static void answer(PsLoginPhoneCodeActivity activity, String error) {
        if (error == null) {
            PsLoginPhoneCodeActivity.getImgDialogUtils(activity).dismissDialog();
            PsLoginPhoneCodeActivity.getVerifyCodeView(activity).setVisibility(View.VISIBLE);
            // The code field takes the focus once it is visible.
            PsLoginPhoneCodeActivity.getVerifyCodeView(activity).requestEditeFocus();
            PsLoginPhoneCodeActivity.getCountDownHelper(activity).start();
        } else if ("uss-0140".equalsIgnoreCase(error) || "uss-0160".equalsIgnoreCase(error)) {
            PsLoginPhoneCodeActivity.getImgDialogUtils(activity).showDialog();
            // A new CaptchaListener is set each time the dialog shows for a captcha.
            PsLoginPhoneCodeActivity.getImgDialogUtils(activity).setListener(new CaptchaListener(activity));
        } else {
            // The dialog closes before the error shows.
            PsLoginPhoneCodeActivity.getImgDialogUtils(activity).dismissDialog();
            ServiceCall.showError(activity, error);
        }
    }

    /** Asks for the sign-in code by text again. */
    static void request(PsLoginPhoneCodeActivity activity) {
        VerifyCodeTask task = new VerifyCodeTask(activity, null);
        // The activity holds the task before it starts running.
        PsLoginPhoneCodeActivity.setVerifyCodeTask(activity, task);
        task.execute();
    }
}

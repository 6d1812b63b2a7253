package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.CaptchaListener;

/** The real-name check's captcha dialog: a confirmed code has the code sent by voice call. */
final class RealnameImgDialogCallback implements CaptchaListener {
    private final RealnameAuthSecondActivity activity;

    RealnameImgDialogCallback(RealnameAuthSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Cancelling only closes the dialog; no code is sent.
        RealnameAuthSecondActivity.getImgDialog(activity).dismissDialog();
    }

    @Override
    public void onConfirm(String captchaCode, String inputCode) {
        // The dialog is not closed here; the voice task gets the token and the typed answer.
        RealnameAuthSecondActivity.startVoiceTask(activity, captchaCode, inputCode);
    }
}

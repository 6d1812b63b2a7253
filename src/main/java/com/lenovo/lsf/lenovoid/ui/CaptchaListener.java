package com.lenovo.lsf.lenovoid.ui;

/** The phone sign-in's captcha dialog: a confirmed answer has the code sent by voice call. */
final class CaptchaListener implements com.lenovo.lsf.lenovoid.utility.CaptchaListener {
    private final PsLoginPhoneCodeActivity activity;

    CaptchaListener(PsLoginPhoneCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        PsLoginPhoneCodeActivity.getImgDialogUtils(activity).dismissDialog();
    }

    @Override
    public void onConfirm(String captchaCode, String inputCode) {
        // Only the typed answer is passed on. The captcha code is dropped, and the dialog is not
        // closed here.
        PsLoginPhoneCodeActivity.startVoiceCodeTask(activity, inputCode);
    }
}

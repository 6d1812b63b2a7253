/*
 * Relays the identity check's captcha dialog to its screen; cancel just closes the dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.CaptchaListener;

/** The identity check's captcha dialog: a confirmed code sends the verification code again. */
final class ImgCodeCallback implements CaptchaListener {
    private final IdAuthActivtySecond activity;

    ImgCodeCallback(IdAuthActivtySecond activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        IdAuthActivtySecond.getImgDialog(activity).dismissDialog();
    }

    @Override
    public void onConfirm(String captchaCode, String inputCode) {
        IdAuthActivtySecond.setToken(activity, captchaCode);
        IdAuthActivtySecond.setVc(activity, inputCode);
        // The token and the typed answer are stored first, so they are already in place when the
        // resend task starts.
        IdAuthActivtySecond.executeResendTask(activity);
    }
}

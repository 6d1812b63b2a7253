package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.CaptchaListener;

/** The phone registration's captcha dialog: a confirmed code asks for the texted or voiced code again. */
final class CaptchaCallback implements CaptchaListener {
    private final RegistByPhoneActivitySecondStep step;

    CaptchaCallback(RegistByPhoneActivitySecondStep step) {
        this.step = step;
    }

    @Override
    public void onCancel() {
        // Cancel only closes the dialog; no request is made.
        RegistByPhoneActivitySecondStep.getImgDialog(step).dismissDialog();
    }

    @Override
    public void onConfirm(String captchaCode, String inputCode) {
        // Both arguments are ignored; the request is started from the step alone.
        RegistByPhoneActivitySecondStep.startPhoneCodeRequest(step);
    }
}

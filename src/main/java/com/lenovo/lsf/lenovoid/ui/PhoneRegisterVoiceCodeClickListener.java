package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/**
 * The phone registration's "voice code" / "text code" link: it switches how the code is sent and
 * sends it that way (a voice call first asks for the image captcha).
 */
final class PhoneRegisterVoiceCodeClickListener implements View.OnClickListener {
    private final RegistByPhoneActivitySecondStep step;

    PhoneRegisterVoiceCodeClickListener(RegistByPhoneActivitySecondStep step) {
        this.step = step;
    }

    @Override
    public void onClick(View view) {
        // A rapid repeat tap is dropped before the mode changes.
        if (RegistByPhoneActivitySecondStep.checkRapidClick(step)) {
            return;
        }
        // sms holds what setSmsCode returns and decides which way the code goes.
        boolean sms = RegistByPhoneActivitySecondStep.setSmsCode(step, !RegistByPhoneActivitySecondStep.isSmsCode(step));
        step.onCodeTypeChanged(false);
        // A text code goes out at once; a voice code first waits on the captcha dialog.
        if (sms) {
            RegistByPhoneActivitySecondStep.startPhoneCodeRequest(step);
        } else {
            RegistByPhoneActivitySecondStep.showImgDialog(step);
        }
    }
}

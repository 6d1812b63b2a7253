package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/**
 * The "voice code" / "text code" link of the identity check and of the third-party binding: it
 * switches how the code is sent and sends it that way (a voice call first asks for the image
 * captcha).
 */
final class VoiceCodeClickListener implements View.OnClickListener {
    /**
     * One of activity and binding is set, by the constructor; binding is tested first.
     */
    private final IdAuthActivtySecond activity;
    private final AccountBindingRegistActivity binding;

    VoiceCodeClickListener(IdAuthActivtySecond activity) {
        this.activity = activity;
        binding = null;
    }

    VoiceCodeClickListener(AccountBindingRegistActivity activity) {
        this.activity = null;
        binding = activity;
    }

    @Override
    public void onClick(View view) {
        if (binding != null) {
            // A rapid repeat click is dropped, so one tap flips the mode once and sends one code.
            if (AccountBindingRegistActivity.checkRapidClick(binding)) {
                return;
            }
            // setUseSmsCode returns the mode just set: true is text and sends at once, false is
            // voice and waits for the captcha dialog.
            boolean sms = AccountBindingRegistActivity.setUseSmsCode(binding, !AccountBindingRegistActivity.isUseSmsCode(binding));
            binding.onCodeTypeChanged(sms);
            if (sms) {
                AccountBindingRegistActivity.startSendCode(binding);
            } else {
                AccountBindingRegistActivity.showImgDialog(binding);
            }
            return;
        }
        if (IdAuthActivtySecond.checkRapidClick(activity)) {
            return;
        }
        boolean sms = IdAuthActivtySecond.setSmsMode(activity, !IdAuthActivtySecond.isSmsMode(activity));
        activity.onCodeTypeChanged(false);
        if (sms) {
            IdAuthActivtySecond.startResendTask(activity);
        } else {
            IdAuthActivtySecond.showImgDialog(activity);
        }
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/**
 * The account name change's "voice code" / "text code" link: it switches how the code is sent and
 * sends it that way (a voice call first asks for the image captcha).
 */
final class VoiceCodeSpanListener implements View.OnClickListener {
    private final UpdateAccountNameActivityStepThird activity;

    VoiceCodeSpanListener(UpdateAccountNameActivityStepThird activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Fast repeat clicks are dropped, so one tap flips the mode once.
        if (UpdateAccountNameActivityStepThird.checkFastClick(activity)) {
            return;
        }
        // The setter returns the mode just set: text requests the code at once, voice waits for
        // the captcha dialog.
        boolean sms = UpdateAccountNameActivityStepThird.setSmsMode(activity, !UpdateAccountNameActivityStepThird.isSmsMode(activity));
        activity.onCodeTypeChanged(false);
        if (sms) {
            UpdateAccountNameActivityStepThird.requestVerifyCode(activity);
        } else {
            UpdateAccountNameActivityStepThird.showImgDialog(activity);
        }
    }
}

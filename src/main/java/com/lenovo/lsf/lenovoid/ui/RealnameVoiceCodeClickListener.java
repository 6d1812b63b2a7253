package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/**
 * The real-name check's "voice code" / "text code" link: it switches how the code is sent and
 * sends it that way (a voice call first asks for the image captcha).
 */
final class RealnameVoiceCodeClickListener implements View.OnClickListener {
    private final RealnameAuthSecondActivity activity;

    RealnameVoiceCodeClickListener(RealnameAuthSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A rapid repeat tap is dropped before the mode changes.
        if (RealnameAuthSecondActivity.checkRapidClick(activity)) {
            return;
        }
        boolean sms = RealnameAuthSecondActivity.setSmsMode(activity, !RealnameAuthSecondActivity.isSmsMode(activity));
        // The screen is told the new mode before anything is sent.
        activity.onCodeTypeChanged(sms);
        if (sms) {
            RealnameAuthSecondActivity.startResendTask(activity);
        } else {
            // A voice code is not sent here; the captcha dialog's confirm starts it.
            RealnameAuthSecondActivity.showImgDialog(activity);
        }
    }
}

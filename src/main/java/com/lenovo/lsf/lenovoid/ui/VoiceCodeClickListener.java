package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/**
 * The identity check's "voice code" / "text code" link: it switches how the code is sent and
 * sends it that way (a voice call first asks for the image captcha).
 */
final class VoiceCodeClickListener implements View.OnClickListener {
    private final IdAuthActivtySecond activity;

    VoiceCodeClickListener(IdAuthActivtySecond activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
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

package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/**
 * The safe mail / bound phone "voice code" / "text code" link: it switches how the code is sent
 * and sends it that way (a voice call first asks for the image captcha).
 */
final class VoiceCodeClickableSpan implements View.OnClickListener {
    private final SetSafemailOrBindPhoneNumConfirmActivity activity;

    VoiceCodeClickableSpan(SetSafemailOrBindPhoneNumConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped, so the mode is not flipped twice.
        if (SetSafemailOrBindPhoneNumConfirmActivity.checkRapidClick(activity)) {
            return;
        }
        // The setter returns the mode just set: text goes through the ticket fetch before sending,
        // voice first shows the image captcha.
        boolean sms = SetSafemailOrBindPhoneNumConfirmActivity.setSmsCode(activity,
                !SetSafemailOrBindPhoneNumConfirmActivity.isSmsCode(activity));
        activity.onCodeTypeChanged(sms);
        if (sms) {
            SetSafemailOrBindPhoneNumConfirmActivity.requestTgtFetch(activity);
        } else {
            SetSafemailOrBindPhoneNumConfirmActivity.showImgDialog(activity);
        }
    }
}

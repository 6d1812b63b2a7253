package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

/**
 * The phone sign-in's "voice code" / "text code" link: it switches how the code is sent (the link
 * offers voice while text is the mode) and sends it that way; a voice call first asks for the
 * image captcha.
 */
final class SpanClickListener implements View.OnClickListener {
    private final PsLoginPhoneCodeActivity activity;

    SpanClickListener(PsLoginPhoneCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String offerVoice = activity.getString(ResourceHelper.getResourceId(activity, "string", "common_msg_voicecode"));
        // The link's label tells the mode: when it ends with the voice offer, text is current, so
        // this click switches to voice (sms false).
        boolean sms = !PsLoginPhoneCodeActivity.getVoiceCodeView(activity).getText().toString().endsWith(offerVoice);
        PsLoginPhoneCodeActivity.setSmsMode(activity, sms);
        activity.onCodeTypeChanged(sms);
        // Text sends at once; voice sends nothing here and waits for the captcha dialog's listener
        // to confirm.
        if (sms) {
            PhoneSignInCode.request(activity);
        } else {
            PsLoginPhoneCodeActivity.getImgDialogUtils(activity).showDialog();
            PsLoginPhoneCodeActivity.getImgDialogUtils(activity).setListener(new CaptchaListener(activity));
        }
    }
}

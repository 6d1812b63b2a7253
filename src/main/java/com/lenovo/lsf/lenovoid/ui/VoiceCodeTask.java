/*
 * Asks for the phone sign-in code by voice call on a background thread, then hands the error (or
 * null) to PhoneSignInCode.answer.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;

import app.account.AccountTypeUtil;

/** The phone sign-in's code by voice call, with the captcha dialog's answer; the countdown starts again. */
final class VoiceCodeTask extends AsyncTask<String, Void, String> {
    private final PsLoginPhoneCodeActivity activity;
    private final String captcha;

    VoiceCodeTask(PsLoginPhoneCodeActivity activity, String captcha) {
        this.activity = activity;
        this.captcha = captcha;
    }

    @Override
    public String doInBackground(String... params) {
        // Request kind 10 (the text-code request in VerifyCodeTask uses 9) sends the captcha text
        // given at construction together with the token the captcha dialog holds for its current
        // image.
        return AccountTypeUtil.sendSmsCode(10, activity, PsLoginPhoneCodeActivity.getCurrentAccount(activity),
                CountryCodeUtils.getAreaCode(), captcha,
                ImgDialogUtils.getCaptchaCode(PsLoginPhoneCodeActivity.getImgDialogUtils(activity)));
    }

    @Override
    public void onPostExecute(String error) {
        // The activity's voice task slot is emptied before the answer is handled, so the screen no
        // longer sees this task as running.
        PsLoginPhoneCodeActivity.setVoiceCodeTask(activity, null);
        PhoneSignInCode.answer(activity, error);
    }
}

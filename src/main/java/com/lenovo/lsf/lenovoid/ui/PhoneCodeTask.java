package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;

import app.account.AccountTypeUtil;

/**
 * Sends the phone registration's code (type 1, by text or voice call as the screen's mode says),
 * with the captcha dialog's answer when it was shown; when sent the countdown starts again, when
 * the service wants a captcha its dialog shows.
 */
final class PhoneCodeTask extends AsyncTask<String, Void, String> {
    private final RegistByPhoneActivitySecondStep step;

    PhoneCodeTask(RegistByPhoneActivitySecondStep step, Object unused) {
        this.step = step;
    }

    @Override
    public String doInBackground(String... params) {
        ImgDialogUtils dialog = RegistByPhoneActivitySecondStep.getImgDialog(step);
        // With no captcha input shown, null is sent in place of the answer.
        CharSequence input = ImgDialogUtils.getCodeInput(dialog) != null ? ImgDialogUtils.getCodeInput(dialog).getText() : null;
        // Type 1 when the screen is in text mode, 2 when it is in voice mode.
        return AccountTypeUtil.sendSmsCode(RegistByPhoneActivitySecondStep.isSmsCode(step) ? 1 : 2, step, params[0],
                CountryCodeUtils.getAreaCode(), input != null ? input.toString() : null, ImgDialogUtils.getCaptchaCode(dialog));
    }

    @Override
    public void onPostExecute(String error) {
        // Cleared first so a new request can start whatever the outcome.
        RegistByPhoneActivitySecondStep.setPhoneCodeTask(step, null);
        if (error == null) {
            RegistByPhoneActivitySecondStep.getImgDialog(step).dismissDialog();
            RegistByPhoneActivitySecondStep.getCountDownTimer(step).start();
        } else if ("uss-0140".equalsIgnoreCase(error) || "uss-0160".equalsIgnoreCase(error)) {
            RegistByPhoneActivitySecondStep.showImgDialog(step);
        } else {
            // The dialog closes before the error shows, so it never hides the message.
            RegistByPhoneActivitySecondStep.getImgDialog(step).dismissDialog();
            ServiceCall.showError(step, error);
        }
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;

import app.account.AccountTypeUtil;

/**
 * Sends the account name change's code to the new phone number or mail address, by text or voice
 * call as the screen's mode says, with the captcha dialog's answer when it was shown; when sent
 * the countdown starts again, when the service wants a captcha its dialog shows.
 */
final class GetVerifyCodeTask extends AsyncTask<String, Void, String> {
    private final UpdateAccountNameActivityStepThird activity;

    GetVerifyCodeTask(UpdateAccountNameActivityStepThird activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        ImgDialogUtils dialog = UpdateAccountNameActivityStepThird.getImgDialogUtils(activity);
        // When the dialog's field is null, no captcha answer is sent.
        CharSequence input = ImgDialogUtils.getCodeInput(dialog) != null ? ImgDialogUtils.getCodeInput(dialog).getText() : null;
        // 5 sends by text, 6 by voice call; the captcha token goes along even with no answer
        // typed.
        return AccountTypeUtil.sendSmsCode(UpdateAccountNameActivityStepThird.isSmsMode(activity) ? 5 : 6, activity,
                params[0], CountryCodeUtils.getAreaCode(), input != null ? input.toString() : null,
                ImgDialogUtils.getCaptchaCode(dialog));
    }

    @Override
    public void onPostExecute(String error) {
        UpdateAccountNameActivityStepThird.setCodeTask(activity, null);
        ImgDialogUtils dialog = UpdateAccountNameActivityStepThird.getImgDialogUtils(activity);
        if (error == null) {
            // A sent code closes any open captcha dialog and restarts the resend countdown.
            UpdateAccountNameActivityStepThird.getImgDialogUtils(activity).dismissDialog();
            UpdateAccountNameActivityStepThird.getCountDownTimer(activity).start();
        } else if ("uss-0140".equalsIgnoreCase(error) && ImgDialogUtils.getCodeImage(dialog) != null && ImgDialogUtils.getCodeImage(dialog).isShown()) {
            // a wrong answer in the open dialog: its message and a new image
            dialog.showCodeError(140);
        } else if ("uss-0140".equalsIgnoreCase(error) || "uss-0160".equalsIgnoreCase(error)) {
            // uss-0140 with no dialog on screen, or uss-0160: the service wants a captcha, so the
            // dialog opens.
            UpdateAccountNameActivityStepThird.showImgDialog(activity);
        } else {
            UpdateAccountNameActivityStepThird.getImgDialogUtils(activity).dismissDialog();
            ServiceCall.showError(activity, error);
        }
    }
}

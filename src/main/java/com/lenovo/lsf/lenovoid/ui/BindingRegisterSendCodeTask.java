package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;

import app.account.AccountTypeUtil;

/**
 * Sends the third-party binding's code to the phone number (by text or voice call as the screen's
 * mode says, with the captcha dialog's answer when it was shown); the countdown starts again, or
 * the captcha is asked for.
 */
final class BindingRegisterSendCodeTask extends AsyncTask<Void, Void, String> {
    private final AccountBindingRegistActivity activity;

    BindingRegisterSendCodeTask(AccountBindingRegistActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        ImgDialogUtils dialog = AccountBindingRegistActivity.getImgDialog(activity);
        // When the dialog has no input field, the answer sent is null.
        CharSequence input = ImgDialogUtils.getCodeInput(dialog) != null ? ImgDialogUtils.getCodeInput(dialog).getText() : null;
        // 1 asks for a text message and 2 for a voice call, as isUseSmsCode says; the captcha code
        // goes along with the typed answer.
        return AccountTypeUtil.sendSmsCode(AccountBindingRegistActivity.isUseSmsCode(activity) ? 1 : 2, activity,
                AccountBindingRegistActivity.getAccountName(activity), CountryCodeUtils.getAreaCode(),
                input != null ? input.toString() : null, ImgDialogUtils.getCaptchaCode(dialog));
    }

    @Override
    public void onPostExecute(String error) {
        AccountBindingRegistActivity.setSendCodeTask(activity, null);
        if (error == null) {
            // On success the captcha dialog closes and the resend countdown restarts.
            AccountBindingRegistActivity.getImgDialog(activity).dismissDialog();
            AccountBindingRegistActivity.getResendTimer(activity).start();
        } else if ("uss-0140".equalsIgnoreCase(error) || "uss-0160".equalsIgnoreCase(error)) {
            AccountBindingRegistActivity.showImgDialog(activity);
        } else {
            // Any other error closes the dialog before the message shows.
            AccountBindingRegistActivity.getImgDialog(activity).dismissDialog();
            ServiceCall.showError(activity, error);
        }
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CaptchaListener;
import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;

import app.account.AccountTypeUtil;

/**
 * The identity check's first step: asks the service to send a verification code to the chosen
 * phone number or mail address (with the image captcha's answer once the service asked for one).
 * When it is sent the second step opens; when the service wants a captcha its dialog shows and a
 * confirmed code sends again.
 */
final class SendVerificationTask extends AsyncTask<String, Void, String> {
    private final IdAuthActivty activity;
    /**
     * Kept from doInBackground so that a confirmed captcha sends to the same account again.
     */
    private String account;

    SendVerificationTask(IdAuthActivty activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        account = params[0];
        // 3 is always used here; the secondary result (the typed code) is passed before the
        // primary one (the captcha token).
        return AccountTypeUtil.sendSmsCode(3, activity, account, CountryCodeUtils.getAreaCode(),
                IdAuthActivty.getSecondaryResult(activity), IdAuthActivty.getPrimaryResult(activity));
    }

    @Override
    public void onPostExecute(String error) {
        IdAuthActivty.setSendTask(activity, null);
        final ImgDialogUtils dialog = IdAuthActivty.getImgDialogUtils(activity);
        // Both results are cleared on every outcome, so each captcha answer is sent only once.
        IdAuthActivty.setPrimaryResult(activity, null);
        IdAuthActivty.setSecondaryResult(activity, null);
        if (error == null) {
            dialog.dismissDialog();
            IdAuthActivty.openSecondStep(activity);
        } else if ("uss-0140".equalsIgnoreCase(error) || "uss-0160".equalsIgnoreCase(error)) {
            dialog.showDialog();
            // Each time a captcha is asked for, a new listener replaces the dialog's old one.
            dialog.setListener(new CaptchaListener() {
                @Override
                public void onCancel() {
                    dialog.dismissDialog();
                }

                @Override
                public void onConfirm(String captchaCode, String inputCode) {
                    // The token is kept as primary and the typed code as secondary, the slots
                    // doInBackground reads them back from.
                    IdAuthActivty.setPrimaryResult(activity, captchaCode);
                    IdAuthActivty.setSecondaryResult(activity, inputCode);
                    IdAuthActivty.requestVerification(activity, account);
                }
            });
        } else {
            dialog.dismissDialog();
            ServiceCall.showError(activity, error);
        }
    }
}

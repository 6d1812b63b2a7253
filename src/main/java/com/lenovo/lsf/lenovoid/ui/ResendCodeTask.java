package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;

import app.account.AccountTypeUtil;

/**
 * Sends the identity check's code again, by text or by voice call as the screen's mode says, with
 * the image captcha's answer once the service asked for one; the countdown starts again when it
 * is sent.
 */
final class ResendCodeTask extends AsyncTask<Void, Void, String> {
    private final IdAuthActivtySecond activity;

    ResendCodeTask(IdAuthActivtySecond activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        // 3 asks for a text, 4 for a voice call.
        int type = IdAuthActivtySecond.isSmsMode(activity) ? 3 : 4;
        return AccountTypeUtil.sendSmsCode(type, activity, IdAuthActivtySecond.getAccount(activity),
                CountryCodeUtils.getAreaCode(), IdAuthActivtySecond.getVc(activity), IdAuthActivtySecond.getToken(activity));
    }

    @Override
    public void onPostExecute(String error) {
        IdAuthActivtySecond.setResendTask(activity, null);
        // The captcha token and answer are cleared on every result, so each answer is sent only
        // once.
        IdAuthActivtySecond.setToken(activity, null);
        IdAuthActivtySecond.setVc(activity, null);
        if (error == null) {
            IdAuthActivtySecond.getImgDialog(activity).dismissDialog();
            IdAuthActivtySecond.getTimer(activity).start();
        } else if ("uss-0140".equalsIgnoreCase(error) || "uss-0160".equalsIgnoreCase(error)) {
            IdAuthActivtySecond.showImgDialog(activity);
        } else {
            // Any other error closes the dialog before the error is shown.
            IdAuthActivtySecond.getImgDialog(activity).dismissDialog();
            ServiceCall.showError(activity, error);
        }
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

/**
 * Sends the safe mail / bound phone code again (by text or voice call as the screen's mode says);
 * the countdown starts again, or the captcha is asked for.
 */
final class SendCodeTask extends AsyncTask<String, Void, String> {
    private final SetSafemailOrBindPhoneNumConfirmActivity activity;

    SendCodeTask(SetSafemailOrBindPhoneNumConfirmActivity activity, Object unused) {
        this.activity = activity;
    }

    /** params: the address or number, and the account's ticket. */
    @Override
    public String doInBackground(String... params) {
        // The ticket (params[1]) is passed before the address (params[0]); text or voice is read
        // from the screen at send time.
        return BindCode.send(activity, params[1], params[0], SetSafemailOrBindPhoneNumConfirmActivity.isSmsCode(activity));
    }

    @Override
    public void onPostExecute(String error) {
        SetSafemailOrBindPhoneNumConfirmActivity.setSendCodeTask(activity, null);
        if (error == null) {
            SetSafemailOrBindPhoneNumConfirmActivity.getImgDialogUtils(activity).dismissDialog();
            SetSafemailOrBindPhoneNumConfirmActivity.getTimer(activity).start();
        } else if ("uss-0140".equalsIgnoreCase(error) || "uss-0160".equalsIgnoreCase(error)) {
            SetSafemailOrBindPhoneNumConfirmActivity.showImgDialog(activity);
        } else {
            SetSafemailOrBindPhoneNumConfirmActivity.getImgDialogUtils(activity).dismissDialog();
            ServiceCall.showError(activity, error);
        }
    }
}

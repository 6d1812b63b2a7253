package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;

import app.account.AccountTypeUtil;

/**
 * Sends the registration's code to the mail address again (type 1, as the registration's first
 * request); when it is sent the resend countdown starts again, otherwise the service's error shows.
 */
final class EmailRegisterSendCodeTask extends AsyncTask<String, Void, String> {
    private final RegistByEmailSecondActivity activity;

    EmailRegisterSendCodeTask(RegistByEmailSecondActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        // Type 1 matches the registration's first send; no captcha answer or token goes with a
        // resend, and the area code comes from the shared setting.
        return AccountTypeUtil.sendSmsCode(1, activity, params[0], CountryCodeUtils.getAreaCode(), null, null);
    }

    @Override
    public void onPostExecute(String error) {
        RegistByEmailSecondActivity.setSendCodeTask(activity, null);
        if (error == null) {
            // Only a successful send restarts the countdown.
            RegistByEmailSecondActivity.getCountDownTimer(activity).start();
        } else {
            ServiceCall.showError(activity, error);
        }
    }
}

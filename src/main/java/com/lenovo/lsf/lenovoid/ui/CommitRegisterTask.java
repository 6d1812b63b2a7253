package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;

import app.account.AccountTypeUtil;

/**
 * The mail registration's first step: when the address is free it is sent the registration code
 * (type 1), and the code step opens; otherwise the service's message shows.
 */
final class CommitRegisterTask extends AsyncTask<Void, Void, String> {
    private final RegistByEmailActivity activity;

    CommitRegisterTask(RegistByEmailActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        // The views are read on the main thread before the background work starts, and the address
        // is trimmed.
        RegistByEmailActivity.setEmail(activity, RegistByEmailActivity.getAccountInput(activity).getText().toString().trim());
    }

    @Override
    public String doInBackground(Void... params) {
        String email = RegistByEmailActivity.getEmail(activity);
        String error = AccountNameCheck.check(activity, email);
        // The code is sent only when the name check returns null; otherwise the check's error is
        // returned and nothing is sent. Type 1 is used, with no captcha.
        return error != null ? error : AccountTypeUtil.sendSmsCode(1, activity, email, CountryCodeUtils.getAreaCode(), null, null);
    }

    @Override
    public void onPostExecute(String error) {
        RegistByEmailActivity.setCommitTask(activity, null);
        if (error == null) {
            RegistByEmailActivity.startSecondActivity(activity);
        } else {
            ServiceCall.showError(activity, error);
        }
    }
}

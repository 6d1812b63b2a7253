/*
 * Checks a code for the new account name through ServiceCall.post off the main thread. On success
 * the screen keeps the accepted code and opens step four; otherwise the service's error shows.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

/** Checks the code sent to the new name; when the service accepts it the last step (the password) opens. */
final class SubmitVerifyCodeTask extends AsyncTask<String, Void, String> {
    private final UpdateAccountNameActivityStepThird activity;
    private String code;

    SubmitVerifyCodeTask(UpdateAccountNameActivityStepThird activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        // params are the account, then the code; the code is kept in a field because onPostExecute
        // receives only the error.
        code = params[1];
        return ServiceCall.post(activity, "accounts/1.2/v/checkcode", "account", params[0], "verifycode", code);
    }

    @Override
    public void onPostExecute(String error) {
        UpdateAccountNameActivityStepThird.setVerifyTask(activity, null);
        if (error == null) {
            UpdateAccountNameActivityStepThird.setVerifyCode(activity, code);
            UpdateAccountNameActivityStepThird.startStepForth(activity);
        } else {
            ServiceCall.showError(activity, error);
        }
    }
}

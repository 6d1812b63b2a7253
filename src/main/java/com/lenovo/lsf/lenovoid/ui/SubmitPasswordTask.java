package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import app.account.AccountTypeUtil;
import app.account.Md5Util;
import http.AuthHttpApi;

/**
 * The password recovery's last step: the new password is set with the code the account was sent
 * (the service's password change of type 2, as the recovery's other step asks it); a binding then
 * goes on signed in with it, otherwise the screen ends with RESULT_OK.
 */
final class SubmitPasswordTask extends AsyncTask<Void, Void, String> {
    private final FindPasswordFinalActivity activity;

    SubmitPasswordTask(FindPasswordFinalActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        FindPasswordFinalActivity.getProgressDialog(activity).show();
    }

    @Override
    public String doInBackground(Void... params) {
        String account = FindPasswordFinalActivity.getCurrentAccount(activity);
        // The account and its type go in the query string, the code and MD5 hex password in the
        // body; type "2" matches the recovery's other step.
        return ServiceCall.post(activity, "accounts/1.4/mpwd?" + AuthHttpApi.buildQuery(
                        new String[]{AccountTypeUtil.getAccountType(account), account}),
                "type", "2", "verifycode", FindPasswordFinalActivity.getCaptcha(activity),
                "password", Md5Util.md5Hex(FindPasswordFinalActivity.getPasswordInput(activity).getText().toString()),
                "passwordEncryptionType", "1");
    }

    @Override
    public void onPostExecute(String error) {
        FindPasswordFinalActivity.setSubmitTask(activity, null);
        // The progress shown in onPreExecute is closed on every outcome, before any error or next
        // step.
        Dialog progress = FindPasswordFinalActivity.getProgressDialog(activity);
        progress.dismiss();
        if (error != null) {
            ServiceCall.showError(activity, error);
        } else if (FindPasswordFinalActivity.isBindingFlow(activity)) {
            // A binding does not end here; it goes on to sign in with the new password.
            FindPasswordFinalActivity.startCaptchaTask(activity);
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.os.AsyncTask;

import app.account.AccountTypeUtil;

/**
 * Binds an existing account to the third-party sign-in: the account signs in with its password,
 * then the service is asked to bind the party's token to it (with the account's ticket); the
 * screen then shows the binding notice and ends with RESULT_OK.
 */
final class BindingTask extends AsyncTask<String, Void, String> {
    private final AccountBindingActivity activity;

    BindingTask(AccountBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        // params[0] is the account; the password is read from the activity.
        String signIn = AccountTypeUtil.fetchTgt(activity, params[0], AccountBindingActivity.getPassword(activity));
        // A sign-in error is returned as the task's error, and no bind request is made.
        if (AccountTypeUtil.isErrorResult(signIn)) {
            return signIn;
        }
        // The ticket is the part before the first ":"; a result with no ":" is sent whole.
        return ServiceCall.post(activity, "authenthird/1.0/bind", "lpsutgt", signIn.split(":")[0],
                "thirdname", AccountBindingActivity.getThirdPartyName(activity),
                "accesstoken", AccountBindingActivity.getAccessToken(activity),
                "rid", AccountBindingActivity.getRid(activity));
    }

    @Override
    public void onPostExecute(String error) {
        // The slot is cleared first, so the user can try again after an error.
        AccountBindingActivity.setBindingTask(activity, null);
        if (error != null) {
            ServiceCall.showError(activity, error);
            return;
        }
        // The binding notice comes before RESULT_OK is set and the screen finishes.
        AccountBindingActivity.startBinding(activity, false);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

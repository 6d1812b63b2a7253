package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.os.AsyncTask;

import app.account.AccountTypeUtil;

/** In a binding, after the password was reset: signs the account in with the new password; the screen then ends with RESULT_OK. */
final class ResetPasswordSignInTask extends AsyncTask<Void, Void, String> {
    private final FindPasswordFinalActivity activity;

    ResetPasswordSignInTask(FindPasswordFinalActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        // The ticket result goes through setTaskResult, and what that returns is what
        // onPostExecute receives.
        return FindPasswordFinalActivity.setTaskResult(activity, AccountTypeUtil.fetchTgt(activity,
                FindPasswordFinalActivity.getCurrentAccount(activity),
                FindPasswordFinalActivity.getPasswordInput(activity).getText().toString()));
    }

    @Override
    public void onPostExecute(String result) {
        // The screen's captcha task is cleared on either outcome.
        FindPasswordFinalActivity.setCaptchaTask(activity, null);
        // Any result that isn't an error code counts as a successful sign-in.
        if (AccountTypeUtil.isErrorResult(result)) {
            ServiceCall.showError(activity, result);
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import app.account.AccountTypeUtil;

/**
 * The password change's first step: the account signs in with the old password; when the service
 * accepts it the step that takes the new password opens.
 */
final class VerifyOldPasswordTask extends AsyncTask<Void, Void, String> {
    private final ChangePasswordFirstActivity activity;

    VerifyOldPasswordTask(ChangePasswordFirstActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        // Signing in with the old password checks it; the ticket that comes back is not kept.
        return AccountTypeUtil.fetchTgt(activity, ChangePasswordFirstActivity.getAccount(activity),
                ChangePasswordFirstActivity.getPassword(activity));
    }

    @Override
    public void onPostExecute(String result) {
        // The task field is cleared on either outcome.
        activity.verifyTask = null;
        // fetchTgt returns a ticket or an error in the same string; isErrorResult tells them
        // apart.
        if (AccountTypeUtil.isErrorResult(result)) {
            ServiceCall.showError(activity, result);
        } else {
            activity.startCompleteActivity();
        }
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

/**
 * Checks that the mail address or phone number to add to the account is free (the service's name
 * check); a free one is sent its code.
 */
final class AccountCheckTask extends AsyncTask<String, Void, String> {
    private final SetSafemailOrBindPhoneNumActivity activity;

    AccountCheckTask(SetSafemailOrBindPhoneNumActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        return AccountNameCheck.check(activity, params[0]);
    }

    @Override
    public void onPostExecute(String error) {
        SetSafemailOrBindPhoneNumActivity.setAccountCheckTask(activity, null);
        if (error == null) {
            SetSafemailOrBindPhoneNumActivity.startTgtFetch(activity);
        } else {
            ServiceCall.showError(activity, error);
        }
    }
}

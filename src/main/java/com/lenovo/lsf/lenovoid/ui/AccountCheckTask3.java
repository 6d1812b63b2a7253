package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

/** The new account name's last check before its code step opens: the name must still be free. */
final class AccountCheckTask3 extends AsyncTask<String, Void, String> {
    private final UpdateAccountNameActivityStepSecond activity;

    AccountCheckTask3(UpdateAccountNameActivityStepSecond activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        return AccountNameCheck.check(activity, params[0]);
    }

    @Override
    public void onPostExecute(String error) {
        UpdateAccountNameActivityStepSecond.setCheckTask(activity, null);
        if (error == null) {
            UpdateAccountNameActivityStepSecond.openNextStep(activity);
        } else {
            ServiceCall.showError(activity, error);
        }
    }
}

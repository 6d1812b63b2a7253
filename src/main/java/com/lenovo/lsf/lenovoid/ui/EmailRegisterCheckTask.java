package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

/** Checks whether the mail address typed for the registration is free; a taken one gets the service's message. */
final class EmailRegisterCheckTask extends AsyncTask<String, Void, String> {
    private final RegistByEmailActivity activity;

    EmailRegisterCheckTask(RegistByEmailActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        // params[0] is the typed address; the check returns null when it is free, or the service's
        // error.
        return AccountNameCheck.check(activity, params[0]);
    }

    @Override
    public void onPostExecute(String error) {
        RegistByEmailActivity.setAccountCheckTask(activity, null);
        if (error != null) {
            ServiceCall.showError(activity, error);
        }
    }
}

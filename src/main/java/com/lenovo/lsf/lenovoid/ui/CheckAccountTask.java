package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

/**
 * Before a code is sent again after the captcha, checks that the new name is still free (the
 * service's name check); a free name gets the code, a taken one the service's message.
 */
final class CheckAccountTask extends AsyncTask<String, Void, String> {
    private final UpdateAccountNameActivityStepThird activity;

    CheckAccountTask(UpdateAccountNameActivityStepThird activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        // params[0] is the new name; null back means it is free.
        return AccountNameCheck.check(activity, params[0]);
    }

    @Override
    public void onPostExecute(String error) {
        // The slot is cleared first, so another check can run after either outcome.
        UpdateAccountNameActivityStepThird.setCheckTask(activity, null);
        if (error == null) {
            UpdateAccountNameActivityStepThird.requestVerifyCode(activity);
        } else {
            ServiceCall.showError(activity, error);
        }
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import app.login.SingleUserAuthHelper;

/** The pre-binding's "change account": the signed-in account is signed out, and the screen closes for another sign-in. */
final class ChangeAccountTask extends AsyncTask<Void, Void, Void> {
    private final PreAccountBindingActivity activity;

    ChangeAccountTask(PreAccountBindingActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        // Sign-out runs in the background; the screen finishes only after it returns.
        SingleUserAuthHelper.logout(activity, PreAccountBindingActivity.getAccountName(activity), false);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // The slot is cleared before the screen finishes.
        PreAccountBindingActivity.setChangeAccountTask(activity, null);
        activity.finish();
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.app.Dialog;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.OnVerifyListener;

/**
 * Sends the phone number and the texted code to activate the account; on success the app's
 * activation listener is told "0" and the screen closes, otherwise the service's error shows.
 */
final class PhoneVerifyTask extends AsyncTask<String, Void, String> {
    private final ActivationbyPhoneActivity activity;

    PhoneVerifyTask(ActivationbyPhoneActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        ActivationbyPhoneActivity.getProgressDialog(activity).show();
    }

    @Override
    public String doInBackground(String... params) {
        // params[0] is the phone number, params[1] the texted code.
        return ServiceCall.post(activity, "accounts/1.2/v/activate", "account", params[0], "verifycode", params[1]);
    }

    @Override
    public void onPostExecute(String error) {
        // Cleared first so another attempt can start, success or failure.
        ActivationbyPhoneActivity.setVerifyTask(activity, null);
        Dialog dialog = ActivationbyPhoneActivity.getProgressDialog(activity);
        // The progress dialog closes on both paths, before any error shows.
        dialog.dismiss();
        if (error != null) {
            ServiceCall.showError(activity, error);
            return;
        }
        OnVerifyListener listener = ActivationbyPhoneActivity.getVerifyListener(activity);
        // Without a listener the screen still closes after a success.
        if (listener != null) {
            listener.OnVerify("0");
        }
        activity.finish();
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

/**
 * The third-party binding of a phone number: checks the texted code; when the service accepts it
 * the last step opens, where the account's password is set and the number bound.
 */
final class BindTask extends AsyncTask<String, Void, String> {
    private final AccountBindingRegistActivity activity;
    /**
     * Kept from doInBackground for onPostExecute, which receives only the error.
     */
    private String code;

    BindTask(AccountBindingRegistActivity activity, Object unused) {
        this.activity = activity;
    }

    /** params: the code, and the verification token (unused by the check). */
    @Override
    public String doInBackground(String... params) {
        code = params[0];
        return ServiceCall.post(activity, "accounts/1.2/v/checkcode",
                "account", AccountBindingRegistActivity.getAccountName(activity), "verifycode", code);
    }

    @Override
    public void onPostExecute(String error) {
        // The slot is cleared before either branch, so another check can start after a failure.
        AccountBindingRegistActivity.setBindTask(activity, null);
        if (error == null) {
            // The code is stored on the activity before BindRegist is called with it.
            AccountBindingRegistActivity.setVerifyCode(activity, code);
            AccountBindingRegistActivity.BindRegist(activity, code);
        } else {
            ServiceCall.showError(activity, error);
        }
    }
}

/*
 * Fetches a new ticket for the current account off the main thread. On the main thread it stores
 * the ticket on the confirm screen and starts a new code send to the sub-account with it.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

/** Renews the account's ticket when it has run out and then sends the code again with it. */
final class TgtRefreshResendTask extends AsyncTask<Void, Void, String> {
    private final SetSafemailOrBindPhoneNumConfirmActivity activity;

    TgtRefreshResendTask(SetSafemailOrBindPhoneNumConfirmActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        return BindCode.freshTgt(activity, SetSafemailOrBindPhoneNumConfirmActivity.getCurrentAccountName(activity));
    }

    @Override
    public void onPostExecute(String tgt) {
        SetSafemailOrBindPhoneNumConfirmActivity.setTgtFetchTask(activity, null);
        // The ticket is stored before the send starts, so the screen holds the same ticket that
        // the send uses.
        SetSafemailOrBindPhoneNumConfirmActivity.setTgtData(activity, tgt);
        SetSafemailOrBindPhoneNumConfirmActivity.startSendCode(activity,
                SetSafemailOrBindPhoneNumConfirmActivity.getSubAccount(activity), tgt);
    }
}

/*
 * Sends the bind code off the main thread, using the screen's stored ticket or, when none is
 * stored, a new one from BindCode.freshTgt. On the main thread it then either shows the error or
 * opens the confirm screen. The confirm screen gets the current account, the typed address or
 * number as subAccount, the bind account name and the toSet flag.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.AsyncTask;

/**
 * Sends the code to the mail address or phone number to add, with the account's ticket; when it
 * is sent the code step opens (its result 6 ends this screen too).
 */
final class TgtFetchTask extends AsyncTask<Void, Void, String> {
    private final SetSafemailOrBindPhoneNumActivity activity;

    TgtFetchTask(SetSafemailOrBindPhoneNumActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        String account = SetSafemailOrBindPhoneNumActivity.getCurrentAccountName(activity);
        String tgt = SetSafemailOrBindPhoneNumActivity.getTgtData(activity);
        // A null stored ticket is the only case that fetches a new one, and the new one is used
        // for this send without being stored on the screen.
        if (tgt == null) {
            tgt = BindCode.freshTgt(activity, account);
        }
        return BindCode.send(activity, tgt, SetSafemailOrBindPhoneNumActivity.getInputStr(activity), true);
    }

    @Override
    public void onPostExecute(String error) {
        SetSafemailOrBindPhoneNumActivity.setTgtFetchTask(activity, null);
        if (error != null) {
            ServiceCall.showError(activity, error);
            return;
        }
        Intent intent = new Intent(activity, SetSafemailOrBindPhoneNumConfirmActivity.class)
                .putExtra("currentAccount", SetSafemailOrBindPhoneNumActivity.getCurrentAccountName(activity))
                .putExtra("subAccount", SetSafemailOrBindPhoneNumActivity.getInputStr(activity))
                .putExtra("bindAccountName", SetSafemailOrBindPhoneNumActivity.getBindAccountName(activity))
                .putExtra("toSet", SetSafemailOrBindPhoneNumActivity.isToSet(activity));
        activity.startActivityForResult(intent, 5);
    }
}

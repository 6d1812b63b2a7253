package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.STInfo;

import app.account.AccountTypeUtil;
import app.account.AppConfig;
import app.login.SingleUserAuthHelper;

/**
 * The sign-in by phone number: the number and the code texted to it get the account's ticket
 * (kept as a sign-in with password keeps it), then the realm's service ticket, which the screen
 * hands back; a refused code shows the service's error.
 */
final class SmsCodeTask extends AsyncTask<String, Void, STInfo> {
    private final PsLoginPhoneCodeActivity activity;
    /**
     * Set in doInBackground and read in onPostExecute; AsyncTask makes the value visible there.
     */
    private String error;

    SmsCodeTask(PsLoginPhoneCodeActivity activity, Object unused) {
        this.activity = activity;
    }

    /** params: the phone number and the code. */
    @Override
    public STInfo doInBackground(String... params) {
        String result = AccountTypeUtil.fetchTgtWithCode(activity, params[0], params[1]);
        if (AccountTypeUtil.isErrorResult(result)) {
            error = result;
            return null;
        }
        // "tgt:ttl:userId:name"
        String[] parts = result.split(":");
        // At least three parts are needed; with only three, the typed number becomes the name:
        // "T:60:7" gives userId "7" and name params[0].
        String name = parts.length > 3 ? parts[3] : params[0];
        SingleUserAuthHelper.addLenovoAccount(activity, null, parts[2], name, null, parts[0], parts[1]);
        SingleUserAuthHelper.onLoginSuccess(1, activity, name, parts[0], parts[1], parts[2]);
        // The service ticket is for the app's realm and this package.
        return SingleUserAuthHelper.getStInfoForCredentials(activity, (String) AppConfig.getInstance().realm,
                name, null, activity.getPackageName(), null);
    }

    @Override
    public void onPostExecute(STInfo stInfo) {
        PsLoginPhoneCodeActivity.setSmsCodeTask(activity, null);
        // null means the code was refused, and error holds the service's code.
        if (stInfo == null) {
            ServiceCall.showError(activity, error);
            return;
        }
        PsLoginPhoneCodeActivity.deliverResult(activity, true, stInfo.isStinfo(), stInfo);
    }
}

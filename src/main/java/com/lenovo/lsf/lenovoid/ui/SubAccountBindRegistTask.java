/*
 * Posts one register-and-bind request through ServiceCall.post off the main thread, taking every
 * field from the screen's accessors. On the main thread it either ends the screen with RESULT_OK
 * or shows the service's error code and leaves the screen open.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.os.AsyncTask;

import app.account.Md5Util;

/**
 * Registers the phone number or mail address with the chosen password and binds it to the
 * third-party sign-in (rid, app key and party); the screen then ends with RESULT_OK.
 */
final class SubAccountBindRegistTask extends AsyncTask<Void, Void, String> {
    private final AccountBindingRegistFinalActivity activity;

    SubAccountBindRegistTask(AccountBindingRegistFinalActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        // Fields go as name/value pairs after the source and lang pairs that ServiceCall adds. The
        // password is sent as its MD5 hex, and passwordEncryptionType 1 goes along with it.
        return ServiceCall.post(activity, "authenthird/1.0/tgt/getTgtRegBind",
                "thirdname", AccountBindingRegistFinalActivity.getThirdPartyName(activity),
                "rid", AccountBindingRegistFinalActivity.getRid(activity),
                "appkey", AccountBindingRegistFinalActivity.getAppkey(activity),
                "account", AccountBindingRegistFinalActivity.getCurrentAccount(activity),
                "verifycode", AccountBindingRegistFinalActivity.getVerifyCode(activity),
                "password", Md5Util.md5Hex(AccountBindingRegistFinalActivity.getPwd(activity)),
                "passwordEncryptionType", "1");
    }

    @Override
    public void onPostExecute(String error) {
        // Clears the screen's task slot in both outcomes, before the screen finishes or the error
        // shows.
        AccountBindingRegistFinalActivity.setSubCommitTask(activity, null);
        if (error == null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ServiceCall.showError(activity, error);
        }
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.os.AsyncTask;

import app.account.Md5Util;

/**
 * The third-party binding of a mail address: registers it with the password typed twice and binds
 * it to the third-party sign-in (rid, app key and party); the screen then ends with RESULT_OK.
 */
final class RegisterTask extends AsyncTask<Void, Void, String> {
    private final AccountBindingRegistActivity activity;

    /**
     * The second argument is ignored.
     */
    RegisterTask(AccountBindingRegistActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        // The password goes out as its MD5 hex with passwordEncryptionType "1", so the hashing and
        // the flag must change together; ServiceCall adds "source" and "lang" in front.
        return ServiceCall.post(activity, "authenthird/1.0/tgt/getTgtRegBind",
                "thirdname", AccountBindingRegistActivity.getThirdPartyName(activity),
                "rid", AccountBindingRegistActivity.getRid(activity),
                "appkey", AccountBindingRegistActivity.getAppKey(activity),
                "account", AccountBindingRegistActivity.getAccountName(activity),
                "password", Md5Util.md5Hex(AccountBindingRegistActivity.getPassword(activity)),
                "passwordEncryptionType", "1");
    }

    @Override
    public void onPostExecute(String error) {
        // The screen's task is cleared on either outcome.
        AccountBindingRegistActivity.setRegisterTask(activity, null);
        // null means the service accepted the binding.
        if (error == null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ServiceCall.showError(activity, error);
        }
    }
}

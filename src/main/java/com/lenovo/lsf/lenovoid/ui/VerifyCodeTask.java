package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

/**
 * The check of a code that the service sent: on the identity check's second step the account's
 * code, which opens the security question when accepted; on the safe mail / bound phone code step
 * the code of the address or number to add, which binds it to the account (the screen then ends
 * with result 6).
 */
final class VerifyCodeTask extends AsyncTask<String, Void, String> {
    private final IdAuthActivtySecond idAuth;
    private final SetSafemailOrBindPhoneNumConfirmActivity bind;
    private String code;

    VerifyCodeTask(IdAuthActivtySecond activity, Object unused) {
        idAuth = activity;
        bind = null;
    }

    VerifyCodeTask(SetSafemailOrBindPhoneNumConfirmActivity activity, String code) {
        idAuth = null;
        bind = activity;
        this.code = code;
    }

    @Override
    public String doInBackground(String... params) {
        if (bind != null) {
            return BindCode.bind(bind, SetSafemailOrBindPhoneNumConfirmActivity.getTgtData(bind),
                    SetSafemailOrBindPhoneNumConfirmActivity.getSubAccount(bind), code);
        }
        code = params[1];
        return ServiceCall.post(idAuth, "accounts/1.2/v/checkcode", "account", params[0], "verifycode", code);
    }

    @Override
    public void onPostExecute(String error) {
        if (bind != null) {
            SetSafemailOrBindPhoneNumConfirmActivity.setVerifyCodeTask(bind, null);
            if (error == null) {
                bind.setResult(6);
                bind.finish();
            } else {
                ServiceCall.showError(bind, error);
            }
            return;
        }
        IdAuthActivtySecond.setVerifyTask(idAuth, null);
        if (error == null) {
            IdAuthActivtySecond.setVc(idAuth, code);
            IdAuthActivtySecond.openSafeQuestion(idAuth, code);
        } else {
            ServiceCall.showError(idAuth, error);
        }
    }
}

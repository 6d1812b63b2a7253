package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

import app.account.AccountTypeUtil;
import app.account.Md5Util;
import http.AuthHttpApi;

/**
 * The password change's last step: the service is sent the old password and the new one (type 1,
 * as the password recovery's request is type 2); when it accepts, the screen ends with result 4.
 */
final class ChangePasswordSubmitTask extends AsyncTask<Void, Void, String> {
    private final ChangePasswordCompleteActivity activity;

    ChangePasswordSubmitTask(ChangePasswordCompleteActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        String account = ChangePasswordCompleteActivity.getAccount(activity);
        // Taken untrimmed, so leading or trailing spaces are part of the new password.
        String newPassword = ChangePasswordCompleteActivity.getPasswordInput(activity).getText().toString();
        // The account and its type go in the query. Both passwords go in the body as MD5 hex, with
        // passwordEncryptionType 1.
        return ServiceCall.post(activity, "accounts/1.4/mpwd?" + AuthHttpApi.buildQuery(
                        new String[]{AccountTypeUtil.getAccountType(account), account}),
                "type", "1", "oldpassword", Md5Util.md5Hex(ChangePasswordCompleteActivity.getPassword(activity)),
                "password", Md5Util.md5Hex(newPassword), "passwordEncryptionType", "1");
    }

    @Override
    public void onPostExecute(String error) {
        ChangePasswordCompleteActivity.setSubmitTask(activity, null);
        if (error != null) {
            ServiceCall.showError(activity, error);
            return;
        }
        ResourceHelper.showToast(activity, "modify_password_success");
        // Result 4 is set only on success; on error the screen stays open with no result set.
        activity.setResult(4);
        activity.finish();
    }
}

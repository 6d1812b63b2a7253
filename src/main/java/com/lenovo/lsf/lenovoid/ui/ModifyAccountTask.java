/*
 * Runs the name change's final request off the main thread and reports back on it. doInBackground
 * records the new name as pending, then posts to the service; a null return means success.
 * onPostExecute clears the screen's task slot and closes any progress dialog, then either shows
 * the error or commits the pending name.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

import app.account.Md5Util;

/**
 * The account name change's last step: the service is sent the current name, the new one, the
 * code sent to the new one and the password; when it accepts, the screen ends with RESULT_OK.
 */
final class ModifyAccountTask extends AsyncTask<Void, Void, String> {
    private final UpdateAccountNameActivityStepForth activity;

    ModifyAccountTask(UpdateAccountNameActivityStepForth activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        // The pending name set here is what onPostExecute writes back as the account name on
        // success.
        UpdateAccountNameActivityStepForth.setPendingAccount(activity, UpdateAccountNameActivityStepForth.getNewAccountName(activity));
        // The password is sent as its MD5 hex digest, with passwordEncryptionType 1 alongside it.
        return ServiceCall.post(activity, "accounts/1.4/modifyaccount",
                "account", UpdateAccountNameActivityStepForth.getCurrentAccount(activity),
                "newaccount", UpdateAccountNameActivityStepForth.getNewAccountName(activity),
                "verifycode", UpdateAccountNameActivityStepForth.getVerifyCode(activity),
                "password", Md5Util.md5Hex(UpdateAccountNameActivityStepForth.getPassword(activity)),
                "passwordEncryptionType", "1");
    }

    @Override
    public void onPostExecute(String error) {
        UpdateAccountNameActivityStepForth.setModifyAccountTask(activity, null);
        ProgressDialog dialog = UpdateAccountNameActivityStepForth.getProgressDialog(activity);
        // The screen may hold no progress dialog, so it is null-checked before dismissing.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (error != null) {
            ServiceCall.showError(activity, error);
            return;
        }
        UpdateAccountNameActivityStepForth.setAccountName(activity, UpdateAccountNameActivityStepForth.getPendingAccount(activity));
        ResourceHelper.showToast(activity, "common_save_success");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

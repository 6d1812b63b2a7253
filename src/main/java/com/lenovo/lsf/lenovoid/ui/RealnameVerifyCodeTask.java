/*
 * Records the typed code on the screen and posts it with the account name and phone for the
 * real-name check. Back on the main thread it clears the task reference, then either shows the
 * service's error or toasts success and finishes.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

/** The real-name check's code step: the code ties the phone number to the account; the screen then ends with RESULT_OK. */
final class RealnameVerifyCodeTask extends AsyncTask<String, Void, String> {
    private final RealnameAuthSecondActivity activity;

    RealnameVerifyCodeTask(RealnameAuthSecondActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        // params[0] is the code; it is stored on the screen before the request is made.
        RealnameAuthSecondActivity.setCodeText(activity, params[0]);
        return RealnameCode.verify(activity, RealnameAuthSecondActivity.getAccountName(activity),
                RealnameAuthSecondActivity.getPhone(activity), params[0]);
    }

    @Override
    public void onPostExecute(String error) {
        RealnameAuthSecondActivity.setVerifyTask(activity, null);
        if (error != null) {
            ServiceCall.showError(activity, error);
            return;
        }
        ResourceHelper.showToast(activity, "common_save_success");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

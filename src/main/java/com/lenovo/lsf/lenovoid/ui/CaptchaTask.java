package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CaptchaListener;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;

/**
 * The account name change's second step: checks that the new name is free, then asks for the
 * image captcha; a confirmed captcha goes on to the name's last check and the code step.
 */
final class CaptchaTask extends AsyncTask<Void, Void, String> {
    private final UpdateAccountNameActivityStepSecond activity;

    CaptchaTask(UpdateAccountNameActivityStepSecond activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        // Null means the name is free; any other value is the error to show.
        return AccountNameCheck.check(activity, UpdateAccountNameActivityStepSecond.getAccountName(activity));
    }

    @Override
    public void onPostExecute(String error) {
        UpdateAccountNameActivityStepSecond.setCaptchaTask(activity, null);
        ProgressDialog progress = UpdateAccountNameActivityStepSecond.getProgressDialog(activity);
        // The progress dialog may be absent, so it is dismissed only when set.
        if (progress != null) {
            progress.dismiss();
        }
        // On error no captcha is asked for; the message shows instead.
        if (error != null) {
            ServiceCall.showError(activity, error);
            return;
        }
        final ImgDialogUtils dialog = UpdateAccountNameActivityStepSecond.getImgDialogUtils(activity);
        dialog.showDialog();
        dialog.setListener(new CaptchaListener() {
            @Override
            public void onCancel() {
                dialog.dismissDialog();
            }

            @Override
            public void onConfirm(String captchaCode, String inputCode) {
                // The captcha code is stored on the activity before the next check starts.
                activity.captchaId = captchaCode;
                UpdateAccountNameActivityStepSecond.startCheckTask(activity);
            }
        });
    }
}

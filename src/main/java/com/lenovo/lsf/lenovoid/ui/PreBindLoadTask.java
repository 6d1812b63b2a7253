package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CaptchaListener;
import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;

import app.account.AccountTypeUtil;

/**
 * The pre-binding's code request for the phone number or mail address typed (type 1, with the
 * captcha's token and answer kept as the screen's pending value and secret): when it is sent the
 * binding's code step opens; when the service wants a captcha its dialog shows and a confirmed
 * answer asks again.
 */
final class PreBindLoadTask extends AsyncTask<String, Void, String> {
    private final PreAccountBindingActivity activity;

    PreBindLoadTask(PreAccountBindingActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        // The fifth argument is the captcha answer and the sixth its token, as onConfirm stores
        // them.
        return AccountTypeUtil.sendSmsCode(1, activity, PreAccountBindingActivity.getCurrentAccount(activity),
                CountryCodeUtils.getAreaCode(), PreAccountBindingActivity.getPendingSecret(activity),
                PreAccountBindingActivity.getPendingValue(activity));
    }

    @Override
    public void onPostExecute(String error) {
        // Cleared before handling so a confirmed captcha can start a new task.
        PreAccountBindingActivity.setLoadTask(activity, null);
        handle(activity, error);
    }

    /** The code request's answer, as the account check's too. */
    static void handle(final PreAccountBindingActivity activity, String error) {
        // The pending captcha is cleared before every outcome, so each answer is sent only once.
        PreAccountBindingActivity.setPendingValue(activity, null);
        PreAccountBindingActivity.setPendingSecret(activity, null);
        final ImgDialogUtils dialog = PreAccountBindingActivity.getImgDialogUtils(activity);
        if (error == null) {
            dialog.dismissDialog();
            PreAccountBindingActivity.openBindingRegist(activity);
        } else if ("uss-0140".equalsIgnoreCase(error) || "uss-0160".equalsIgnoreCase(error)) {
            // The dialog stays open; confirming stores the answer and starts the request again.
            dialog.showDialog();
            dialog.setListener(new CaptchaListener() {
                @Override
                public void onCancel() {
                    dialog.dismissDialog();
                }

                @Override
                public void onConfirm(String captchaCode, String inputCode) {
                    PreAccountBindingActivity.setPendingValue(activity, captchaCode);
                    PreAccountBindingActivity.setPendingSecret(activity, inputCode);
                    // This restart sends the stored answer, which handle then clears.
                    PreAccountBindingActivity.startLoadTask(activity);
                }
            });
        } else {
            dialog.dismissDialog();
            ServiceCall.showError(activity, error);
        }
    }
}

/*
 * Sends the real-name code through RealnameCode.send off the main thread and handles the answer on
 * the main thread. Success opens the second step, a captcha request shows the image dialog, and
 * any other error shows its message. A confirmed captcha builds a new task that holds the answer
 * and the captcha id, registers it as the screen's task and runs it, because an AsyncTask can run
 * only once.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CaptchaListener;
import com.lenovo.lsf.lenovoid.utility.ImgDialogUtils;

/**
 * The real-name check's first step: sends a code to the phone number given; when it is sent the
 * code step opens, when the service wants a captcha its dialog shows and a confirmed code sends
 * again.
 */
final class SubmitAuthTask extends AsyncTask<Void, Void, String> {
    private final RealnameAuthActivity activity;
    private final String captcha;
    private final String captchaId;

    /**
     * The screen's first send carries no captcha; the second argument is ignored.
     */
    SubmitAuthTask(RealnameAuthActivity activity, Object unused) {
        this(activity, null, null);
    }

    private SubmitAuthTask(RealnameAuthActivity activity, String captcha, String captchaId) {
        this.activity = activity;
        this.captcha = captcha;
        this.captchaId = captchaId;
    }

    @Override
    public String doInBackground(Void... params) {
        return RealnameCode.send(activity, RealnameAuthActivity.getInputText(activity), true, captcha, captchaId);
    }

    @Override
    public void onPostExecute(String error) {
        RealnameAuthActivity.setSubmitTask(activity, null);
        final ImgDialogUtils dialog = RealnameAuthActivity.getImgDialog(activity);
        if (error == null) {
            dialog.dismissDialog();
            RealnameAuthActivity.startSecondActivity(activity);
        } else if (RealnameCode.needsCaptcha(error)) {
            dialog.showDialog();
            dialog.setListener(new CaptchaListener() {
                @Override
                public void onCancel() {
                    dialog.dismissDialog();
                }

                @Override
                public void onConfirm(String captchaCode, String inputCode) {
                    // inputCode fills the captcha slot and captchaCode fills the captchaId slot,
                    // the reverse of the listener's argument order.
                    SubmitAuthTask retry = new SubmitAuthTask(activity, inputCode, captchaCode);
                    RealnameAuthActivity.setSubmitTask(activity, retry);
                    retry.execute();
                }
            });
        } else {
            dialog.dismissDialog();
            ServiceCall.showError(activity, error);
        }
    }
}

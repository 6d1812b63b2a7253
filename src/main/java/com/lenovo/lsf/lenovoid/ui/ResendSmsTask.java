/*
 * Asks RealnameCode to send a text code to the stored phone with no captcha. Back on the main
 * thread it clears the task and picks one of three outcomes by the error string.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

/** Sends the real-name check's code again by text; the countdown starts again, or a captcha is asked for. */
final class ResendSmsTask extends AsyncTask<Void, Void, String> {
    private final RealnameAuthSecondActivity activity;

    ResendSmsTask(RealnameAuthSecondActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        return RealnameCode.send(activity, RealnameAuthSecondActivity.getPhone(activity), true, null, null);
    }

    @Override
    public void onPostExecute(String error) {
        RealnameAuthSecondActivity.setResendTask(activity, null);
        // null means the code was sent and the countdown restarts. A captcha error opens the image
        // dialog, and any other error is shown.
        if (error == null) {
            RealnameAuthSecondActivity.getCountDownTimer(activity).start();
        } else if (RealnameCode.needsCaptcha(error)) {
            RealnameAuthSecondActivity.showImgDialog(activity);
        } else {
            ServiceCall.showError(activity, error);
        }
    }
}

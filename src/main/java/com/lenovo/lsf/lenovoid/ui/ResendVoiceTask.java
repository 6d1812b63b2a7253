package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

/** Sends the real-name check's code by voice call, with the captcha dialog's answer; the countdown starts again. */
final class ResendVoiceTask extends AsyncTask<String, Void, String> {
    private final RealnameAuthSecondActivity activity;

    ResendVoiceTask(RealnameAuthSecondActivity activity, Object unused) {
        this.activity = activity;
    }

    /** params: the captcha's token from the service and the code the user typed. */
    @Override
    public String doInBackground(String... params) {
        // false asks for a voice call; the code (params[1]) is passed before the token
        // (params[0]), so callers must keep the documented order.
        return RealnameCode.send(activity, RealnameAuthSecondActivity.getPhone(activity), false, params[1], params[0]);
    }

    @Override
    public void onPostExecute(String error) {
        RealnameAuthSecondActivity.setVoiceTask(activity, null);
        if (error == null) {
            // The dialog closes on success or on a plain error, and stays for another answer when
            // a captcha is needed again.
            RealnameAuthSecondActivity.getImgDialog(activity).dismissDialog();
            RealnameAuthSecondActivity.getCountDownTimer(activity).start();
        } else if (RealnameCode.needsCaptcha(error)) {
            RealnameAuthSecondActivity.showImgDialog(activity);
        } else {
            RealnameAuthSecondActivity.getImgDialog(activity).dismissDialog();
            ServiceCall.showError(activity, error);
        }
    }
}

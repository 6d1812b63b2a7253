package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.OnVerifyListener;
import com.lenovo.lsf.lenovoid.userauth.method.VerifyCodeTask;

/**
 * Asks the service to mail the activation link to the account; the app's activation listener is
 * told the service's result code ("0" when the mail went out).
 */
final class MailActivationTask extends VerifyCodeTask {
    private final ActivationbyMailActivity activity;

    MailActivationTask(ActivationbyMailActivity context, ActivationbyMailActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        ActivationbyMailActivity.setOkTask(activity, null);
        OnVerifyListener listener = ActivationbyMailActivity.getVerifyListener(activity);
        // With no listener set, the result is dropped.
        if (listener != null) {
            // The result is turned into a string as is; a null result reaches the listener as
            // "null".
            listener.OnVerify(String.valueOf(result));
        }
    }
}

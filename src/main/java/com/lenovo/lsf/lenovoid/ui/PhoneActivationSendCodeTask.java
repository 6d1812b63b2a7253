package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;
import com.lenovo.lsf.lenovoid.userauth.method.VerifyCodeTask;

/**
 * Asks the service to text the activation code to the phone number; when it fails the resend
 * button is given back at once.
 */
final class PhoneActivationSendCodeTask extends VerifyCodeTask {
    private final ActivationbyPhoneActivity activity;

    PhoneActivationSendCodeTask(ActivationbyPhoneActivity context, ActivationbyPhoneActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        // The task reference is cleared first, on success and on failure alike.
        ActivationbyPhoneActivity.setSendTask(activity, null);
        // Anything other than Integer 0, including null, counts as a failure.
        if (!Integer.valueOf(0).equals(result)) {
            ResourceHelper.showToast(activity, "com_lenovo_lsf_string_send_code_failed");
            ActivationbyPhoneActivity.resetResendButton(activity);
        }
    }
}

/*
 * Wraps one two-step code check. start puts up the progress dialog. onResult clears the screen's
 * task, takes the dialog down, then picks the next step from the error string, where null means
 * the code was accepted.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

import account.async.StringCallback;

/** The two-step check's answer: an accepted code goes on to the ticket; a refused one marks the field. */
final class MfaCallback implements StringCallback {
    private final TwoStepVerifyByCodeActivity activity;

    MfaCallback(TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        activity.showProgressDialog(activity.getString(ResourceHelper.getIdentifier(activity, "string", "motoid_lsf_updating")));
    }

    @Override
    public void onResult(String error) {
        TwoStepVerifyByCodeActivity.clearVerifyTask(activity);
        activity.dismissProgressDialog();
        if (error == null) {
            TwoStepVerifyByCodeActivity.startLoginCodeTask(activity);
        } else if ("USS-C0203".equals(error)) {
            ErrorDialog.create(activity, ResourceHelper.getIdentifier(activity, "string", "motoid_lsf_no_network")).show();
        } else {
            TwoStepVerifyByCodeActivity.getCodeInputLayout(activity).setError(
                    activity.getString(ResourceHelper.getIdentifier(activity, "string", "motoid_lsf_error_captcha_pattern")));
        }
    }
}

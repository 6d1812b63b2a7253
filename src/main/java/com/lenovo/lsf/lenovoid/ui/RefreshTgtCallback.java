package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

import account.async.StringCallback;

/** The two-step sign-in's ticket: once it is kept ("" from the task) the sign-in ends; otherwise the service's error shows. */
final class RefreshTgtCallback implements StringCallback {
    private final TwoStepVerifyByCodeActivity activity;

    RefreshTgtCallback(TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        activity.showProgressDialog(activity.getString(ResourceHelper.getIdentifier(activity, "string", "motoid_lsf_updating")));
    }

    @Override
    public void onResult(String result) {
        // The login-code task and the progress dialog are cleared on every result, so the screen
        // is left free after a failed refresh too.
        TwoStepVerifyByCodeActivity.clearLoginCodeTask(activity);
        activity.dismissProgressDialog();
        // Both null and "" count as success; any other text is an error code shown to the user.
        if (result == null || result.isEmpty()) {
            TwoStepVerifyByCodeActivity.onLoginVerified(activity);
        } else {
            ServiceCall.showError(activity, result);
        }
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** The two-step sign-in's captcha dialog "Cancel": it closes the dialog and cancels the requests. */
final class ResolvePointContinuation implements View.OnClickListener {
    private final TwoStepVerifyByCodeActivity activity;

    ResolvePointContinuation(TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Closing the dialog and cancelling the requests both happen in cancelCaptcha.
        TwoStepVerifyByCodeActivity.cancelCaptcha(activity);
    }
}

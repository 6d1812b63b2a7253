package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** The two-step sign-in's "resend code" link: once the countdown is over the code is sent again. */
final class ResendListener implements View.OnClickListener {
    private final TwoStepVerifyByCodeActivity activity;

    ResendListener(TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps while a resend isn't allowed are ignored without a message.
        if (TwoStepVerifyByCodeActivity.isResendAllowed(activity)) {
            TwoStepVerifyByCodeActivity.startResendTask(activity);
        }
    }
}

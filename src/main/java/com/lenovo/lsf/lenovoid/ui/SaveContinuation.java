package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** A tap on the two-step sign-in's captcha image loads a new one. */
final class SaveContinuation implements View.OnClickListener {
    private final TwoStepVerifyByCodeActivity activity;

    SaveContinuation(TwoStepVerifyByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The captcha's image view and error text go along, with the activity as the last
        // argument.
        TwoStepVerifyByCodeActivity.startCaptchaTask(activity, TwoStepVerifyByCodeActivity.getCaptchaImageView(activity),
                TwoStepVerifyByCodeActivity.getCaptchaErrorText(activity), activity);
    }
}

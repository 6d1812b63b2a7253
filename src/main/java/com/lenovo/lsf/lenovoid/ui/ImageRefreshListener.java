package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** A tap on the password recovery's captcha image loads a new one. */
final class ImageRefreshListener implements View.OnClickListener {
    private final FindPasswordFirstStepActivity activity;

    ImageRefreshListener(FindPasswordFirstStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Uses the screen's own image and error text views, so every tap refreshes the same image.
        FindPasswordFirstStepActivity.refreshCaptcha(activity, FindPasswordFirstStepActivity.getCaptchaImage(activity),
                FindPasswordFirstStepActivity.getErrorText(activity), activity);
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

/** The password recovery's "resend code" link: once the countdown is over the code is sent again. */
final class ResendAction implements View.OnClickListener {
    private final FindPasswordFirstStepActivity activity;

    ResendAction(FindPasswordFirstStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps during the countdown do nothing and show nothing.
        if (!FindPasswordFirstStepActivity.isCountdownFinished(activity)) {
            return;
        }
        // Without a network the error shows and no send is attempted.
        if (!ResourceHelper.isNetworkAvailable(activity)) {
            ResourceHelper.showNetworkError(activity);
            return;
        }
        FindPasswordFirstStepActivity.sendCode(activity);
    }
}

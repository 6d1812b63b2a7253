package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** The password recovery's captcha dialog "Cancel": it closes the dialog and cancels the requests. */
final class CancelClickListener implements View.OnClickListener {
    private final FindPasswordFirstStepActivity activity;

    CancelClickListener(FindPasswordFirstStepActivity activity) {
        this.activity = activity;
    }

    /**
     * The view is ignored; cancelPendingRequests on the activity does all of the closing and
     * cancelling.
     */
    @Override
    public void onClick(View view) {
        FindPasswordFirstStepActivity.cancelPendingRequests(activity);
    }
}

package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** The mail activation screen's "OK": it closes the screen. */
final class ActivateClickListener implements View.OnClickListener {
    private final ActivationbyMailActivity activity;

    ActivateClickListener(ActivationbyMailActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked view is passed on with the activity; onOkClicked decides the rest.
     */
    @Override
    public void onClick(View view) {
        ActivationbyMailActivity.onOkClicked(activity, view);
    }
}

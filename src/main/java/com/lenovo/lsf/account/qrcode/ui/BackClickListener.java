package com.lenovo.lsf.account.qrcode.ui;

import android.view.View;

/** The scan screen's back arrow: it closes the screen. */
final class BackClickListener implements View.OnClickListener {
    private final CaptureActivity activity;

    BackClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // No result is set, so a caller started for a result sees RESULT_CANCELED.
        activity.finish();
    }
}

package com.lenovo.lsf.account.qrcode.ui;

import app.account.LoadState;

/** The hint that a code is no sign-in code: once closed, the screen scans again. */
final class HintDialogListener implements LoadState {
    private final CaptureActivity activity;

    HintDialogListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogClosed() {
        // Message 1 is the scan-again message of the screen's handler.
        CaptureActivity.getMessageHandler(activity).sendEmptyMessage(1);
    }
}

package com.lenovo.lsf.account.qrcode.ui;

/** Refuses the web sign-in of the scanned code. */
final class CancelLoginTask extends QrLoginTask {
    CancelLoginTask(WebLoginConfirmActivity activity, String userName) {
        // Reuses the confirmation screen's scanned value; the action word picks the service path.
        super(activity, activity.qrCodeValue, userName, "cancel");
    }
}

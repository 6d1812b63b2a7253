package com.lenovo.lsf.account.qrcode.ui;

/** Confirms the web sign-in of the scanned code for the signed-in user. */
final class ConfirmLoginTask extends QrLoginTask {
    ConfirmLoginTask(WebLoginConfirmActivity activity, String userName) {
        // Same value and user as a cancel; only the action word differs.
        super(activity, activity.qrCodeValue, userName, "confirm");
    }
}

/*
 * Turns each focus result into one delayed message for the handler given in setHandler, then
 * forgets that handler.
 */
package com.lenovo.lsf.account.qrcode.camera;

import android.hardware.Camera;
import android.os.Handler;

/** After each focus the decoder's handler is told (1.5 s later) to focus again. */
final class AutoFocusCallback implements Camera.AutoFocusCallback {
    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;
    private Handler handler;
    private int message;

    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(message, success), AUTOFOCUS_INTERVAL_MS);
            // Cleared so that one setHandler yields at most one message; a later callback sends
            // nothing until setHandler is called again.
            handler = null;
        }
    }
}

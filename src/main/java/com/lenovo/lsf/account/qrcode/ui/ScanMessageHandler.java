/*
 * Runs on the main looper, so both messages act on the activity on the UI thread even when they
 * are sent from a background task.
 */
package com.lenovo.lsf.account.qrcode.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lenovo.lsf.account.scan.decoding.CaptureActivityHandler;

/** The scan screen's own messages: 1 scans again (after a code that was refused), 2 closes the screen. */
final class ScanMessageHandler extends Handler {
    private final CaptureActivity activity;

    ScanMessageHandler(CaptureActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            CaptureActivityHandler decoder = CaptureActivity.getCaptureHandler(activity);
            // No decoder exists before scanning has started or after it was torn down; the message
            // is then dropped.
            if (decoder != null) {
                decoder.restartPreviewAndDecode();
            }
        } else if (message.what == 2) {
            activity.finish();
        }
    }
}

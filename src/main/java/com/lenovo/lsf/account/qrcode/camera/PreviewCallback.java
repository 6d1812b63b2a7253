/*
 * Forwards one preview frame per setHandler to the decoding handler, taking the frame's dimensions
 * from the configuration manager's chosen camera resolution rather than from the camera.
 */
package com.lenovo.lsf.account.qrcode.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/** Hands a preview frame (its bytes, and the preview's width and height as arg1/arg2) to the decoder's handler. */
final class PreviewCallback implements Camera.PreviewCallback {
    private final CameraConfigurationManager configManager;
    private final boolean oneShot;
    private Handler handler;
    private int message;

    PreviewCallback(CameraConfigurationManager configManager, boolean oneShot) {
        this.configManager = configManager;
        this.oneShot = oneShot;
    }

    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point resolution = configManager.getCameraResolution();
        if (!oneShot) {
            camera.setPreviewCallback(null);
        }
        if (handler != null) {
            // arg1 and arg2 carry the width and height the decoder needs to cut the frame; the
            // handler is then dropped, so later frames are ignored until a new request.
            handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
            handler = null;
        }
    }
}

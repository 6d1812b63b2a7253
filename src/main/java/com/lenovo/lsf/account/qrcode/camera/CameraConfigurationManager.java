/*
 * Reads the camera's parameters to pick a preview size, then writes that size and the NV21 format
 * back. initFromCameraParameters must run before setDesiredCameraParameters, which reads
 * cameraResolution, and the getters report what was chosen.
 */
package com.lenovo.lsf.account.qrcode.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.View;

/**
 * The camera's preview settings for the scan: the preview surface's size as the screen, the
 * supported preview size nearest to it as the camera's resolution, and the preview format.
 */
final class CameraConfigurationManager {
    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;
    private int previewFormat;
    private String previewFormatString;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    void initFromCameraParameters(Camera camera, View surfaceView) {
        Camera.Parameters parameters = camera.getParameters();
        previewFormat = parameters.getPreviewFormat();
        previewFormatString = parameters.get("preview-format");
        // A surface that is not laid out yet has width 0, so the display's full width and height
        // stand in.
        int width = surfaceView.getWidth() > 0 ? surfaceView.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        int height = surfaceView.getHeight() > 0 ? surfaceView.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
        screenResolution = new Point(width, height);
        // The camera's sizes are landscape; a portrait screen is compared turned.
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Sum of the side differences: for a 1080x2160 surface, 1920x1080 scores 240+0=240 and
            // 1280x720 scores 880+360=1240, so 1920x1080 wins; on a tie the first size listed is
            // kept.
            long diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        // With no supported sizes listed, the surface's own long and short sides are used.
        cameraResolution = best != null ? new Point(best.width, best.height) : new Point(longSide, shortSide);
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        if (parameters.getSupportedPreviewFormats() != null
                && parameters.getSupportedPreviewFormats().contains(ImageFormat.NV21)) {
            parameters.setPreviewFormat(ImageFormat.NV21);
            // Kept in step with the parameters so that getPreviewFormat reports the format the
            // frames will arrive in.
            previewFormat = ImageFormat.NV21;
        }
        camera.setParameters(parameters);
    }

    Point getScreenResolution() {
        return screenResolution;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    int getPreviewFormat() {
        return previewFormat;
    }

    String getPreviewFormatString() {
        return previewFormatString;
    }
}

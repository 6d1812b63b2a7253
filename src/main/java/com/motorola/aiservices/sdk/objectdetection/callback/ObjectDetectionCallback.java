package com.motorola.aiservices.sdk.objectdetection.callback;

import android.graphics.Rect;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

import java.util.List;

/**
 * Callback for object detection; results arrive as a list of rectangles, errors arrive separately
 * through onObjectDetectionError.
 */
public interface ObjectDetectionCallback {
    /**
     * Return the result after binding to service.
     *
     * @param result service binding result state
     */
    void onObjectDetectionBindResult(AIConnectionState result);

    /**
     * Return the result of Object detection
     *
     * @param result result of Object detection associated to the input image
     */
    void onObjectDetectionResult(List<Rect> result);

    /**
     * Return the error during processing of Object detection
     *
     * @param error with {@link ErrorInfo} object
     */
    void onObjectDetectionError(ErrorInfo error);
}

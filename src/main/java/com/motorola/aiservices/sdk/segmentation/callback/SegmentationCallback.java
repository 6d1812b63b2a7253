package com.motorola.aiservices.sdk.segmentation.callback;

import android.graphics.Bitmap;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

/**
 * Callback for segmentation, reporting binding state, the result bitmap, or an error.
 */
public interface SegmentationCallback {

    /**
     * Return the result after binding to service.
     *
     * @param connectionState result of the binding request
     */
    void onBindResult(AIConnectionState connectionState);

    /**
     * Return the result of segmentation.
     *
     * @param result result of segmentation associated to the input image
     */
    void onSegmentationResult(Bitmap result);

    /**
     * Return the error that occurs during the communication with segmentation service
     * as request, get result or binding.
     *
     * @param error with {@link ErrorInfo} object
     */
    void onSegmentationError(ErrorInfo error);
}

package com.motorola.aicore.sdk.objectdetection.callback;

import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;

/**
 * Receives the outcome of an Object Detection request and of binding to its service; a result or
 * an error is reported through separate methods.
 */
public interface ObjectDetectionCallback {
    /**
     * Callback method triggered when the Object Detection result is available.
     *
     * @param outputData The result of the Object Detection operation.
     */
    void onObjectDetectionResult(OutputData outputData);

    /**
     * Callback method triggered when an error occurs during the Object Detection operation.
     *
     * @param exception The exception that occurred during the operation.
     */
    void onObjectDetectionError(Exception exception);

    /**
     * Callback method triggered when the binding to the ObjectDetection service is successful or
     * fails.
     *
     * @param connectionState The ConnectionState describing the result or status of the
     *                    Object Detection service binding operation.
     */
    void onBindResult(AIConnectionState connectionState);
}

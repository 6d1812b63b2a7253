/*
 * Receives face detection output: the connection state after binding, a detection result object,
 * or error details when detection fails.
 */
package com.motorola.aiservices.sdk.facedetection.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.facedetection.model.MlFaceDetectionResult;

public interface FaceDetectionCallback {
    void onBindResult(AIConnectionState aIConnectionState);

    void onFaceDetectionError(ErrorInfo errorInfo);

    void onFaceDetectionResult(MlFaceDetectionResult mlFaceDetectionResult);
}

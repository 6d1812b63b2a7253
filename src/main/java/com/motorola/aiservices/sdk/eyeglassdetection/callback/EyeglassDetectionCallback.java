/*
 * Receives eyeglass detection output: the binding state, a result value as a nullable Float, or
 * error details.
 */
package com.motorola.aiservices.sdk.eyeglassdetection.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface EyeglassDetectionCallback {
    void onBindResult(AIConnectionState aIConnectionState);

    void onEyeglassDetectionError(ErrorInfo errorInfo);

    void onEyeglassDetectionResult(Float f);
}

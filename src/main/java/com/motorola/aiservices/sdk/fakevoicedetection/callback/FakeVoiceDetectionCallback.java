/*
 * Receives fake voice detection output: the connection state after binding, a result model from
 * the controller package, or error details when detection fails.
 */
package com.motorola.aiservices.sdk.fakevoicedetection.callback;

import com.motorola.aiservices.controller.fakevoicedetection.model.FakeVoiceDetectionResult;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface FakeVoiceDetectionCallback {
    void onBindResult(AIConnectionState aIConnectionState);

    void onFakeVoiceDetectionError(ErrorInfo errorInfo);

    void onFakeVoiceDetectionResult(FakeVoiceDetectionResult fakeVoiceDetectionResult);
}

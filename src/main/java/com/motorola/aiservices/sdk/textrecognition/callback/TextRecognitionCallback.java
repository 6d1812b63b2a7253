/*
 * Declares the text-recognition client notifications: the binding outcome as an AIConnectionState,
 * failures as ErrorInfo, and a TextRecognitionResult.
 */
package com.motorola.aiservices.sdk.textrecognition.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionResult;

public interface TextRecognitionCallback {
    void onBindResult(AIConnectionState aIConnectionState);

    void onTextRecognitionError(ErrorInfo errorInfo);

    void onTextRecognitionResult(TextRecognitionResult textRecognitionResult);
}

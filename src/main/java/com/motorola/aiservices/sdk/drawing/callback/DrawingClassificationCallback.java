/*
 * Receives drawing classification output: the binding state, a classification result as a string,
 * or error details.
 */
package com.motorola.aiservices.sdk.drawing.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface DrawingClassificationCallback {
    void onBindResult(AIConnectionState aIConnectionState);

    void onDrawingClassificationResult(String str);

    void onDrawingError(ErrorInfo errorInfo);
}

/*
 * Receives handwriting math output: the binding state, a result string, or error details.
 */
package com.motorola.aiservices.sdk.handwritingmath.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface HandwritingMathCallback {
    void onBindResult(AIConnectionState aIConnectionState);

    void onHandwritingMathError(ErrorInfo errorInfo);

    void onHandwritingMathResult(String str);
}

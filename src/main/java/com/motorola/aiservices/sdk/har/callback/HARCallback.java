/*
 * Receives HAR output: the binding state, a HARResult, error details, and the expected buffer size
 * as an int.
 */
package com.motorola.aiservices.sdk.har.callback;

import com.motorola.aiservices.controller.har.model.HARResult;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface HARCallback {
    void onBindResult(AIConnectionState aIConnectionState);

    void onHARError(ErrorInfo errorInfo);

    void onHARResult(HARResult hARResult);

    void onHarExpectedBufferSize(int i);
}

/*
 * Receives HAR transition output: the registration state as a connection state, transition
 * results, data errors, and the expected data buffer size as an int.
 */
package com.motorola.aiservices.sdk.har.callback;

import com.motorola.aiservices.controller.har.model.HarTransitionResult;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface HarTransitionCallback {
    void onHarDataError(ErrorInfo errorInfo);

    void onHarDataExpectedBufferSize(int i);

    void onHarTransitionResult(HarTransitionResult harTransitionResult);

    void onRegisterResult(AIConnectionState aIConnectionState);
}

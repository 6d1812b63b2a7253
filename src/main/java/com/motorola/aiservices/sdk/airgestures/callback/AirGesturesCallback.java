/*
 * Callback for air gesture detection: a boxed Integer gesture value, an ErrorInfo on failure, and
 * the bind state.
 */
package com.motorola.aiservices.sdk.airgestures.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface AirGesturesCallback {
    void onAirGesturesError(ErrorInfo errorInfo);

    void onAirGesturesResult(Integer gesture);

    void onBindResult(AIConnectionState state);
}

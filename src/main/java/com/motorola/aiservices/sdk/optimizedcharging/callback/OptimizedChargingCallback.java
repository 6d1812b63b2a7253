package com.motorola.aiservices.sdk.optimizedcharging.callback;

import com.motorola.aiservices.controller.optimizedcharging.model.BatteryChargeUserPattern;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.optimizedcharging.data.PEStatus;

import java.util.ArrayList;

/**
 * Interface Optimized Charging API.
 */
public interface OptimizedChargingCallback {
    /**
     * Callback for Subscribe.
     */
    void onSubscribe(PEStatus subscribeStatus);

    /**
     * Callback for Unsubscribe.
     */
    void onUnsubscribe(PEStatus unsubscribeStatus);

    /**
     * Callback to process Subscribe error.
     */
    void onSubscribeError(ErrorInfo error);

    /**
     * Callback to process Predict response.
     */
    void onPredict(PEStatus peStatus, long chargingDeadline);

    /**
     * Callback to process Unsubscribe error.
     */
    void onUnsubscribeError(ErrorInfo error);

    /**
     * Callback to process Predict error.
     */
    void onPredictError(ErrorInfo error);

    /**
     * Callback to provide Request User Pattern response to the caller.
     */
    void onUserPatternAvailable(PEStatus peStatus, ArrayList<BatteryChargeUserPattern> userPatterns);

    /**
     * Callback to process Request User Pattern error.
     */
    void onUserPatternError(ErrorInfo error);

    /**
     * Callback to provide bind result to the caller.
     */
    void onBindResult(AIConnectionState result);
}

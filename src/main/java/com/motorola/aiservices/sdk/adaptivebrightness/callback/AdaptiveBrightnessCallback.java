/*
 * Receives results from the adaptive brightness feature: a bind state, a float brightness value,
 * and control point lists from training and from reset, where brightness, training and reset each
 * have their own error method taking ErrorInfo.
 */
package com.motorola.aiservices.sdk.adaptivebrightness.callback;

import com.motorola.aiservices.controller.adaptivebrightness.model.AdaptiveBrightnessControlPoint;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

import java.util.ArrayList;

public interface AdaptiveBrightnessCallback {
    void onAdaptiveBrightnessError(ErrorInfo errorInfo);

    void onAdaptiveBrightnessResult(float brightness);

    void onBindResult(AIConnectionState state);

    void onResetError(ErrorInfo errorInfo);

    void onResetResult(ArrayList<AdaptiveBrightnessControlPoint> points);

    void onTrainingError(ErrorInfo errorInfo);

    void onTrainingResult(ArrayList<AdaptiveBrightnessControlPoint> points);
}

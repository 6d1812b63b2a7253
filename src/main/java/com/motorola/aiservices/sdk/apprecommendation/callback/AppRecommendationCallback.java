/*
 * Callback for app recommendations: a result gives a list of PackageOccurrences plus an int count,
 * training reports only a boolean success, and errors arrive as ErrorInfo alongside the bind
 * state.
 */
package com.motorola.aiservices.sdk.apprecommendation.callback;

import com.motorola.aiservices.controller.apprecommendation.model.PackageOccurrences;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

import java.util.ArrayList;

public interface AppRecommendationCallback {
    void onAppRecommendationError(ErrorInfo errorInfo);

    void onAppRecommendationResult(ArrayList<PackageOccurrences> packages, int count);

    void onBindResult(AIConnectionState state);

    void onTrainingResult(boolean success);
}

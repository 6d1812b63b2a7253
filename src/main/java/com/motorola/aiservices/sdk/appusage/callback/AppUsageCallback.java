/*
 * Callback for app usage work, grouping subscribe, unsubscribe, predict and permission requests;
 * each of these has a result method and a matching error method taking ErrorInfo. Permission maps
 * use String keys with Integer values, and the subscribe, unsubscribe and predict results also
 * carry an AppUsageStatus.
 */
package com.motorola.aiservices.sdk.appusage.callback;

import com.motorola.aiservices.controller.appusage.model.PredictedApp;
import com.motorola.aiservices.sdk.appusage.data.AppUsageStatus;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;

public interface AppUsageCallback {
    void onBindResult(AIConnectionState state);

    void onPermissionError(ErrorInfo errorInfo);

    void onPermissionsResult(HashMap<String, Integer> permissions);

    void onPredict(AppUsageStatus status, ArrayList<PredictedApp> apps);

    void onPredictError(ErrorInfo errorInfo);

    void onSubscribe(AppUsageStatus status, HashMap<String, Integer> permissions);

    void onSubscribeError(ErrorInfo errorInfo);

    void onUnsubscribe(AppUsageStatus status);

    void onUnsubscribeError(ErrorInfo errorInfo);
}

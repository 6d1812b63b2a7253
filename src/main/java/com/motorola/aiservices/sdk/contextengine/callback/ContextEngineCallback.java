/*
 * Declares nine void result receivers for context-engine requests. Their parameter types match
 * what the connection handlers pass on, for example a granted-permission Integer list, a raw
 * settings Bundle, and Status objects for subscribe and unsubscribe.
 */
package com.motorola.aiservices.sdk.contextengine.callback;

import android.os.Bundle;

import com.motorola.aiservices.contextengine.common.PlacesObject;
import com.motorola.aiservices.contextengine.common.Status;
import com.motorola.aiservices.sdk.connection.AIConnectionState;

import java.util.ArrayList;

public interface ContextEngineCallback {
    void onBindResult(AIConnectionState aiConnectionState);
    void onPermissionResult(ArrayList<Integer> permissions_granted);
    void onGetSupportedContexts(ArrayList<String> contexts);
    void onGetSupportedPredicates(ArrayList<String> predicates);
    void onSubscribeContextResult(Status result);
    void onUnsubscribeContextResult(Status result);
    /**
     * The settings Bundle arrives whole, with no keys picked out beforehand.
     */
    void onDeviceSettingsQueryResult(Bundle results);
    void onGetLearntLocationsResult(ArrayList<PlacesObject> result);
    void onGrantUriPermissionResult(Status grantUriPermissionResult);
}

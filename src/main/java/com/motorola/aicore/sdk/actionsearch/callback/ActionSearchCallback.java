package com.motorola.aicore.sdk.actionsearch.callback;

import android.content.Intent;

import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;

import java.util.List;

/**
 * Callback for Action Search APIs
 * <p>
 * Monitor various stages by implementing the functions of this interface
 */
/**
 * Callback for ActionSearch APIs.
 */
public interface ActionSearchCallback {

    /**
     * Callback is invoked with the state of the connection once binding succeeds or fails.
     */
    void onBindResult(AIConnectionState connectionState);

    /**
     * Callback is invoked with whether a language code is supported.
     */
    void onIsLanguageCodeSupportedResult(boolean isLanguageCodeSupported);

    /**
     * Callback is invoked with the list of available language codes.
     */
    void onAvailableLanguageCodes(List<String> languageCodes);

    /**
     * Callback is invoked once an AI engine request completes successfully.
     */
    void onExecuteResult(OutputData outputData);

    /**
     * Callback is invoked if an exception occurred while executing a request.
     */
    void onExecuteError(Exception e);

    /**
     * Callback to be triggered if ActionSearch's Algo-Service fails to execute some operation due to a lack of permissions.
     * App should invoke the corresponding permission request.
     */
    void onPermissionRequest(String permission, Intent permissionRequestIntent);

}

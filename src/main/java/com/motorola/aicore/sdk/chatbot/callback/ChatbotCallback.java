package com.motorola.aicore.sdk.chatbot.callback;

import android.content.Intent;

import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;

/**
 * Callback for Chatbot APIs
 * <p>
 * Monitor various stages by implementing the functions of this interface
 */
public interface ChatbotCallback {

    /**
     * Callback is invoked with the state of the connection once binding succeeds or fails.
     *
     * @param connectionState  Contains the status of SDK binding operation
     */
    void onBindResult(AIConnectionState connectionState);

    /**
     * Callback is invoked once an AI engine request completes successfully.
     *
     * @param outputData  Contains the response data from the algorithm endpoint
     */
    void onChatbotResult(OutputData outputData);

    /**
     * Callback is invoked if an exception occurred during a Chatbot request.
     *
     * @param exception Contains description of an error that the algo request has encountered
     */
    void onChatbotError(Exception exception);

    /**
     * Callback to be triggered if Chatbot's Algo endpoint fails to execute some operation due to a lack of permissions.
     * User app should invoke the corresponding permission request.
     *
     * @param permission The permission to require
     * @param permissionRequestIntent Intent that has the permission required to invoke the corresponding permission request.
     */
    void onPermissionRequest(String permission, Intent permissionRequestIntent);
}

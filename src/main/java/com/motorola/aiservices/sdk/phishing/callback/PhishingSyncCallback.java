package com.motorola.aiservices.sdk.phishing.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;

/**
 * Binding callback for synchronous phishing use; only the connection state is reported here.
 */
public interface PhishingSyncCallback {
    
    /**
     * Return the result after binding to service.
     *
     * @param state state of the binding request
     */
    void onBindResult(AIConnectionState state);
}

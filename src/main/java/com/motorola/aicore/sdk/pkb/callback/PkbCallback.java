package com.motorola.aicore.sdk.pkb.callback;

import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;

/**
 * Receives the outcome of a PKB operation and of binding to its service; results and errors arrive
 * through separate methods.
 */
public interface PkbCallback {
    /**
     * Callback method triggered when the PKB input data processing are done.
     *  @param outputData The result of the PKB operation.
     */
    void onResult(OutputData outputData);

    /**
     * Callback method triggered when an error occurs during the PKB operation.
     *
     * @param exception The exception that occurred during the operation.
     */
    void onError(Exception exception);

    /**
     * Callback method triggered when the binding to the Pkb service is successful or
     * fails.
     *
     * @param connectionState The ConnectionState describing the result or status of the
     *                    Pkb service binding operation.
     */
    void onBindResult(AIConnectionState connectionState);
}

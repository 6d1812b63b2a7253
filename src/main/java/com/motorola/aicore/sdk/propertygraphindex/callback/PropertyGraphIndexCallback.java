package com.motorola.aicore.sdk.propertygraphindex.callback;

import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;

/**
 * Receives the outcome of a property graph indexing run and of binding to its service; results and
 * errors are reported separately.
 */
public interface PropertyGraphIndexCallback {
    /**
     * Callback method triggered when the indexing ends
     *
     * @param outputData The result of the indexing operation
     */
    void onPropertyGraphIndexResult(OutputData outputData);

    /**
     * Callback method triggered when an error occurs
     *
     * @param exception The exception that occurred during the operation.
     */
    void onPropertyGraphIndexError(Exception exception);

    /**
     * Callback method triggered when the binding to the service is successful or fails.
     *
     * @param AIConnectionState  The ConnectionState describing the result or status of the
     *                          binding operation.
     */
    void onBindResult(AIConnectionState AIConnectionState);
}

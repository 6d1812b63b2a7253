package com.motorola.aicore.sdk.nlimagesearch.callback;

import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;

/**
 * Receives the outcome of an NL Image Search request and of binding to its service; a result or an
 * error is reported through separate methods.
 */
public interface NLImageSearchCallback {
    /**
     * Callback method triggered when the NL Image Search result is available.
     *
     * @param outputData The result of the NL Image Search operation.
     */
    void onNLImageSearchResult(OutputData outputData);

    /**
     * Callback method triggered when an error occurs during the NL Image Search operation.
     *
     * @param exception The exception that occurred during the operation.
     */
    void onNLImageSearchError(Exception exception);

    /**
     * Callback method triggered when the binding to the NLImageSearch service is successful or
     * fails.
     *
     * @param aiConnectionState The ConnectionState describing the result or status of the
     *                          NL Image Search service binding operation.
     */
    void onBindResult(AIConnectionState aiConnectionState);
}

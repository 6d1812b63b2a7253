package com.motorola.aicore.sdk.globalsearch.callback;

import android.content.Intent;

import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;

/**
 * Callback interface for handling global search brokers results
 */
public interface GlobalSearchBrokerCallback {

    /**
     * Called when a request for user permissions is made
     *
     * @param result the name of the broker id that is requesting permissions
     * @param intent the activity intent to be launched to request permissions
     */
    void onPermissionRequest(String result, Intent intent);

    /**
     * Called when a transaction with the broker completes with a result
     *
     * @param result the OutputData instance containing the result of the finished transaction.
     */
    void onGlobalSearchResult(OutputData result);

    /**
     * Called if an error occurs during the transaction.
     *
     * @param e the Exception that caused the error.
     */
    void onGlobalSearchError(Exception e);

    /**
     * Called when the BindResult changes.
     *
     * @param result the AIConnectionState that connection status.
     */
    void onBindResult(AIConnectionState result);
}

package com.motorola.aicore.sdk.summarization.callback;

import android.content.Intent;

import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;

import java.util.List;

/**
 * Callback interface for handling summarization results.
 */
public interface SummarizationCallback {

    /**
     * Called when the BindResult changes.
     *
     * @param result the AIConnectionState that connection status.
     */
    void onBindResult(AIConnectionState result);

    /**
     * Called when the service needs the user's approval before it goes on.
     *
     * @param permissionInfo the approval message as the service sent it.
     * @param intent the intent that asks the user.
     */
    void onPermissionRequest(String permissionInfo, Intent intent);

    /**
     * Called when the service returns the list of the languages it summarizes.
     */
    void onAvailableLanguageCodes(List<String> availableLanguages);

    /**
     * Called with whether a language code is supported.
     */
    void onIsLanguageCodeSupportedResult(boolean isSupported);

    /**
     * Called with whether a local model is downloaded and available.
     */
    void onIsLocalModelSupportedResult(boolean isSupported);

    /**
     * Called with each result of a summarization request.
     *
     * @param result the OutputData instance containing the result of the summarization use case.
     */
    void onSummarizationResult(OutputData result);

    /**
     * Called if an error occurs during the summarization operation.
     *
     * @param e the Exception that caused the error.
     */
    void onSummarizationError(Exception e);
}

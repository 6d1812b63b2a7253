package com.motorola.aicore.sdk.informationextraction.callback;

import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;

/**
 * Callback interface for handling information extraction results.
 *
 * This interface provides methods that should be implemented
 * to handle the various stages of information extraction.
 */
public interface InformationExtractionCallback {

    /**
     * Called when the information extraction operation completes successfully.
     *
     * @param result the OutputData instance containing the result of the information extraction operation.
     */
    void onInformationExtractionResult(OutputData result);

    /**
     * Called if an error occurs during the information extraction operation.
     *
     * @param e the Exception that caused the error.
     */
    void onInformationExtractionError(Exception e);

    /**
     * Called when the BindResult changes.
     *
     * @param result the AIConnectionState that represents the connection status
     */
    void onBindResult(AIConnectionState result);
}

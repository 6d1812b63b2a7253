package com.motorola.aicore.sdk.facesearch.callback;

import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;

/**
 * Callback interface for handling FaceSearch operations.
 *
 * This interface provides methods that should be implemented
 * to handle the various stages of FaceSearch.
 */
public interface FaceSearchCallback {

    /**
     * Called when the FaceSearch operation completes successfully.
     *
     * @param result the OutputData instance containing the result of the FaceSearch operation.
     */
    void onFaceSearchResult(OutputData result);

    /**
     * Called if an error occurs during the FaceSearch operation.
     *
     * @param e the Exception that caused the error.
     */
    void onFaceSearchError(Exception e);

    /**
     * Called when the BindResult changes.
     *
     * @param result the AIConnectionState that connection status.
     */
    void onBindResult(AIConnectionState result);
}

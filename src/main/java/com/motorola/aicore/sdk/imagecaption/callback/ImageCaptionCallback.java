package com.motorola.aicore.sdk.imagecaption.callback;

import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;

import java.util.List;

/**
 * Callback interface for handling image caption results.
 */
public interface ImageCaptionCallback {

    /**
     * Called when the image caption operation completes successfully.
     *
     * @param result the OutputData instance containing the result of the image caption operation.
     */
    void onImageCaptionResult(OutputData result);

    /**
     * Called if an error occurs during the image caption operation.
     *
     * @param e the Exception that caused the error.
     */
    void onImageCaptionError(Exception e);

    /**
     * Called when the DS returns a list of the available languages.
     *
     * @param availableLanguages list containing the all the languages the DS supports
     */
    void onAvailableLanguageCodes(List<String> availableLanguages);

    /**
     * Called when the BindResult changes.
     *
     * @param result the AIConnectionState that connection status.
     */
    void onBindResult(AIConnectionState result);
}

package com.motorola.aicore.sdk.imagegeneration.callback;

import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;

import java.util.List;

/**
 * Callback interface for handling image generation results.
 *
 * This interface provides methods that should be implemented
 * to handle the various stages of image generation.
 */
public interface ImageGenerationCallback {

    /**
     * Called when the image generation operation completes successfully.
     *
     * @param result the OutputData instance containing the result of
     *               the image generation use case.
     */
    void onImageGenerationResult(OutputData result);

    /**
     * Called if an error occurs during the image generation operation.
     *
     * @param e the Exception that caused the error.
     */
    void onImageGenerationError(Exception e);

    /**
     * Called when the BindResult changes.
     *
     * @param result the AIConnectionState that connection status.
     */
    void onBindResult(AIConnectionState result);

    /**
     * Called with whether a language code is supported.
     *
     * @param result whether the language code is supported
     */
    void onIsLanguageCodeSupportedResult(boolean result);

    /**
     * Called when the DS returns a list of the available languages.
     *
     * @param availableLanguages list containing the all the languages the DS supports
     */
    void onAvailableLanguageCodes(List<String> availableLanguages);
}

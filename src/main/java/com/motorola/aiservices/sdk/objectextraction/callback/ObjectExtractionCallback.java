package com.motorola.aiservices.sdk.objectextraction.callback;

import com.motorola.aiservices.controller.objectextraction.model.ObjectExtractionResult;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

/**
 * Callback for object extraction; binding state, the extraction result and errors each arrive
 * through their own method.
 */
public interface ObjectExtractionCallback {
    /**
     * Return the result after binding to service.
     *
     * @param result service binding result state
     */
    void onObjectExtractionBindResult(AIConnectionState result);

    /**
     * Return the result of Object extraction
     *
     * @param result result of Object extraction associated to the input image
     */
    void onObjectExtractionResult(ObjectExtractionResult result);

    /**
     * Return the error during processing of Object extraction
     *
     * @param error with {@link ErrorInfo} object
     */
    void onObjectExtractionError(ErrorInfo error);
}

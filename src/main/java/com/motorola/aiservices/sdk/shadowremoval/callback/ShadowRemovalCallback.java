package com.motorola.aiservices.sdk.shadowremoval.callback;

import android.graphics.Bitmap;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

/**
 * Callback for shadow removal, reporting binding state, the result bitmap, or an error.
 */
public interface ShadowRemovalCallback {

    /**
     * Return the result after binding to service.
     *
     * @param result result of the binding request
     */
    void onBindResult(AIConnectionState result);

    /**
     * Return the result of ShadowRemoval.
     *
     * @param result result of ShadowRemoval associated to the input image
     */
    void onShadowRemovalResult(Bitmap result);

    /**
     * Return the error that occurs during the communication with ShadowRemoval service
     * as request, get result or binding.
     *
     * @param error with {@link ErrorInfo} object
     */
    void onShadowRemovalError(ErrorInfo error);
}

package com.motorola.aiservices.sdk.styletransferalt.connection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

/**
 * Handles style transfer alt responses from the service.
 *
 * @property onResult Callback to be invoked with the stylized [Bitmap] result.
 * @property onError Callback to be invoked with an [ErrorInfo] object if an error occurs.
 * @constructor Creates a [StyleTransferAltResponseHandler].
 * @param context The service context.
 */
internal class StyleTransferAltResponseHandler(
    private val onResult: (Bitmap?) -> Unit,
    private val onError: (ErrorInfo) -> Unit,
    context: Context
) : ModelHandler(context) {

    /**
     * Called when an error is received from the style transfer alt service.
     *
     * @param errorInfo The error information.
     */
    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError(errorInfo)
    }

    /**
     * Called when a message is successfully received from the style transfer alt service.
     *
     * @param data The [Bundle] containing the result data.
     */
    override fun onMessageSuccess(data: Bundle) {
        // A missing or non-Bitmap entry under RESULT_KEY yields null, and that null is still
        // passed to onResult rather than routed to onError.
        val result = data.getParcelable<Bitmap>(RESULT_KEY)
        onResult(result)
    }

    /**
     * RESULT_KEY must match the key the service writes the stylized Bitmap under; a mismatch
     * surfaces only as a null result.
     */
    companion object {
        /**
         * Key for retrieving the style transfer result [Bitmap] from the response [Bundle].
         */
        private const val RESULT_KEY = "result"
    }
}

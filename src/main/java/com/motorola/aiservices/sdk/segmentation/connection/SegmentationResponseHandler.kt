package com.motorola.aiservices.sdk.segmentation.connection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

/**
 * The handler processes the response from the AI Service.
 * This handler retrieves the output and forwards it
 * as a [Bitmap] to the provided callback [onResult], or handles any errors encountered during processing.
 *
 */
internal class SegmentationResponseHandler(
    private val onResult: (Bitmap?) -> Unit,
    private val onError: (ErrorInfo) -> Unit,
    context: Context
) : ModelHandler(context) {
    /**
     * A reply without a bitmap under the result key yields null, not an error.
     */
    override fun onMessageSuccess(data: Bundle) {
        val result = data.getParcelable<Bitmap>(RESULT_KEY)
        onResult(result)
    }

    /**
     * Service errors are forwarded as-is, with no retry.
     */
    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError(errorInfo)
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}

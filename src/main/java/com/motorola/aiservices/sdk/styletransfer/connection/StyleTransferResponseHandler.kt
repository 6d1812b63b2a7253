/*
 * Turns the service's reply to a style transfer request into a call on one of two callbacks: a
 * success bundle yields the bitmap stored under the result key, and an error reply passes its
 * ErrorInfo straight on.
 */
package com.motorola.aiservices.sdk.styletransfer.connection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

/**
 * Response handler for style transfer.
 *
 * Handles [Bitmap] and [ErrorInfo] responses.
 */
internal class StyleTransferResponseHandler(
    private val onResult: (Bitmap?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context,
) : ModelHandler(context) {
    override fun onMessageSuccess(data: Bundle) {
        // Yields null when the bundle has no bitmap under this key, so onResult must accept null.
        val styleBitmap =
            data.getParcelable<Bitmap>(RESULT_KEY)
        onResult(styleBitmap)
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }

    private companion object {
        const val RESULT_KEY = "result"
    }
}

/*
 * Receives the service's reply to a cartoon request: failures go to onError, and on success the
 * bitmap stored under "output_image" goes to onResult.
 */
package com.motorola.aiservices.sdk.cartoongan.connection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class CartoonGanResponseHandler(
    private val onResult: (Bitmap?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context,
) : ModelHandler(context) {

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }

    override fun onMessageSuccess(data: Bundle) {
        // A missing entry yields null, which is passed on to onResult as is.
        val result = data.getParcelable<Bitmap>(RESULT_KEY)
        onResult(result)
    }

    companion object {
        private const val RESULT_KEY = "output_image"
    }
}

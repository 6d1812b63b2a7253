/*
 * Turns the service's reply into a callback: this ModelHandler subclass forwards an error to
 * onError, or forwards the bitmap read from a successful reply's bundle to onResult.
 */
package com.motorola.aiservices.sdk.adaptiveicons.connection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class AdaptiveIconsResponseHandler(
    private val onResult: (image: Bitmap?) -> Unit,
    private val onError: (error: ErrorInfo) -> Unit,
    context: Context
) : ModelHandler(context) {

    companion object {
        private const val RESULT_KEY = "result"
    }

    override fun onErrorReceived(error: ErrorInfo) {
        onError.invoke(error)
    }

    override fun onMessageSuccess(data: Bundle) {
        // getParcelable returns null when the result key is absent, so onResult can receive null.
        val resultImage: Bitmap? =
            data.getParcelable(RESULT_KEY)
        onResult(resultImage)
    }
}

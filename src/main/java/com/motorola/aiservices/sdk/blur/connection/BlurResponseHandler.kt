package com.motorola.aiservices.sdk.blur.connection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class BlurResponseHandler(
    private val onResult: (Bitmap) -> Unit,
    private val onError: (ErrorInfo) -> Unit,
    context: Context
) :
    ModelHandler(context) {

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError(errorInfo)
    }

    override fun onMessageSuccess(data: Bundle) {

        // The blurred bitmap is read from the reply bundle under RESULT_KEY; if absent, onResult
        // is not called.
        val blurredBitmap = data.getParcelable<Bitmap>(RESULT_KEY)
        blurredBitmap?.let { onResult(it) }
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}

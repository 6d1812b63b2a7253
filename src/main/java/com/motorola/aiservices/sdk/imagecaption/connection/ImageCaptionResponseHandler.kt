/*
 * Turns the service's replies to an image caption request into callback calls: a successful
 * reply's bundle is read for the caption, and errors are passed on unchanged.
 */
package com.motorola.aiservices.sdk.imagecaption.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class ImageCaptionResponseHandler(
    private val onResult: (caption: String?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {
    override fun onMessageSuccess(data: Bundle) {
        // This is null when the reply bundle holds no string under this key.
        val result = data.getString(RESULT_KEY)
        onResult(result)
    }

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError(errorInfo)
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}

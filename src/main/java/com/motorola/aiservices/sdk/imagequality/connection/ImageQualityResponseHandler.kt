/*
 * Turns the service's replies to an image quality request into callback calls: the score is read
 * as a float from the reply bundle, and errors are passed on unchanged.
 */
package com.motorola.aiservices.sdk.imagequality.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class ImageQualityResponseHandler(
    private val onResult: (result: Float) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {
    override fun onMessageSuccess(data: Bundle) {
        // This gives 0.0 when the bundle holds no float under this key.
        val result = data.getFloat(RESULT_KEY)
        onResult(result)
    }

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError(errorInfo)
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}

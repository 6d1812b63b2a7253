/*
 * Receives the service's reply to a brightness request and forwards it: a failure goes to onError,
 * and on success the bitmap in the reply bundle goes to onResult.
 */
package com.motorola.aiservices.sdk.brightness.connection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class BrightnessResponseHandler(
    private val onResult: (Bitmap?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context,
) : ModelHandler(context) {

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }

    override fun onMessageSuccess(data: Bundle) {
        // This is null when the bundle holds no entry under "result", and onResult receives that
        // null unchanged.
        val result = data.getParcelable<Bitmap>(RESULT_KEY)
        onResult(result)
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}

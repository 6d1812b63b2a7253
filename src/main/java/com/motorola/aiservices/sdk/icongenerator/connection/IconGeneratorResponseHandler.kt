/*
 * Turns a service reply into the icon callbacks: a successful reply's bundle is read for a Bitmap
 * under RESULT_KEY and passed to onResult, and an error goes to onError unchanged.
 */
package com.motorola.aiservices.sdk.icongenerator.connection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class IconGeneratorResponseHandler(
    private val onResult: (Bitmap?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {
    override fun onMessageSuccess(data: Bundle) {
        // Set before reading so the Bitmap is unparceled with this class's loader.
        data.classLoader = IconGeneratorResponseHandler::class.java.classLoader
        val resultBitmap = data.getParcelable<Bitmap>(RESULT_KEY)
        onResult(resultBitmap)
    }

    override fun onErrorReceived(error: ErrorInfo) {
        onError(error)
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}

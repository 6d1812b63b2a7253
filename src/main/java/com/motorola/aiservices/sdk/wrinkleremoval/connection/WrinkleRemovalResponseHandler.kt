/*
 * Passes the service's replies to the callbacks given by the caller. An error reply goes unchanged
 * to onError. A success reply's Bundle is read for the bitmap stored under the result key, which
 * then goes to onResult.
 */
package com.motorola.aiservices.sdk.wrinkleremoval.connection

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle

import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

/**
 * Handles responses from incoming messages from AiService.
 */
@SuppressLint("HandlerLeak")
internal class WrinkleRemovalResponseHandler(
    private val onResult: (Bitmap?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }

    override fun onMessageSuccess(data: Bundle) {
        // If the Bundle holds no parcelable under this key, the lookup gives null, so onResult
        // must handle a missing bitmap.
        val resultBitmap = data.getParcelable<Bitmap>(RESULT_KEY)
        onResult(resultBitmap)
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}

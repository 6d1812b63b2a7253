/*
 * Delivers the phishing service's reply to the caller's callbacks. An error goes straight to
 * onError, and a successful bundle is unpacked into a PhishingResult under the "result" key and
 * passed to onResult.
 */
package com.motorola.aiservices.sdk.phishing.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.controller.phishing.model.PhishingResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class PhishingResponseHandler(
    private val onResult: (PhishingResult?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context,
) : ModelHandler(context) {
    override fun onErrorReceived(info: ErrorInfo) = onError(info)

    override fun onMessageSuccess(data: Bundle) {
        // The class loader is set before reading so that the Parcelable can be rebuilt from this
        // library's classes.
        data.classLoader = PhishingResponseHandler::class.java.classLoader

        // getParcelable yields null when the key is absent or holds another type, so onResult must
        // accept a null result.
        val result: PhishingResult? = data.getParcelable(RESULT_KEY)

        onResult(result)
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}

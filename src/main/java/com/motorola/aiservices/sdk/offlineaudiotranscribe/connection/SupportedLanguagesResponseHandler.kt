/*
 * Receives the reply to a supported-languages request and hands the caller either a list of
 * language strings or an error, through the two callbacks given at construction.
 */
package com.motorola.aiservices.sdk.offlineaudiotranscribe.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.controller.offlineaudiotranscribe.model.WhisperResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class SupportedLanguagesResponseHandler(
    private val onResult: (List<String>?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {

    companion object {
        private const val RESULT_KEY = "result"
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError.invoke(info)
    }

    override fun onMessageSuccess(data: Bundle) {
        // The class loader lets the Bundle rebuild WhisperResult. The split does no trimming, so
        // "en, fr" yields "en" and " fr". An empty transcription yields a one-item list holding an
        // empty string, and a missing result yields null.
        data.classLoader = SupportedLanguagesResponseHandler::class.java.classLoader
        // The supported languages arrive as a comma-separated transcription
        val langs: List<String>? = data
            .getParcelable<WhisperResult>(RESULT_KEY)
            ?.transcription
            ?.split(",")

        onResult.invoke(langs)
    }
}

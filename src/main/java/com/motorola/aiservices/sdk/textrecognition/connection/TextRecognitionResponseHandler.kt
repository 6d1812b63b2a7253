/*
 * Turns the service's reply messages into calls on the given lambdas: errors go straight to
 * onError, and a success bundle is unpacked into a TextRecognitionResult.
 */
package com.motorola.aiservices.sdk.textrecognition.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler
import com.motorola.aiservices.controller.mltextrecog.model.text.MlTextBlock as TextRecognitionIdentifiedBlock
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionResult

internal class TextRecognitionResponseHandler(
    private val onResult : (TextRecognitionResult) -> Unit,
    private val onError : (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }

    override fun onMessageSuccess(data: Bundle) {
        // The class loader has to be set before parcelables are read, so that the MlTextBlock
        // class can be found when the bundle is unparcelled.
        data.classLoader = TextRecognitionResponseHandler::class.java.classLoader

        // Either value is null if its key is missing; both are passed on unchanged.
        val result = data.getString(RESULT_KEY)
        val blocks = data.getParcelableArrayList<TextRecognitionIdentifiedBlock>(RESULT_BLOCKS_KEY)

        onResult(TextRecognitionResult(result, blocks))
    }

    companion object {
        private const val RESULT_KEY = "recognized_text"
        private const val RESULT_BLOCKS_KEY = "recognized_blocks"
    }
}

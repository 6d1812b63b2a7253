package com.motorola.aicore.sdk.speechrecognition.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

/**
 * Handler for speech recognition responses.
 *
 * @property onResult Callback invoked with the output data, or null if the response holds none.
 * @property onError Callback invoked when an error occurs during speech recognition.
 */
internal class SpeechRecognitionResponseHandler(
    private val onResult: (result: OutputData?) -> Unit,
    private val onError: (error: Exception) -> Unit
): ModelHandler() {

    /**
     * Handles successful speech recognition responses.
     * Extracts the output data from the response.
     *
     * @param data The response data containing the transcribed output
     */
    override fun onMessageSuccess(data: Bundle) {
        // Set the class loader before reading, so the parcel can recreate OutputData, a class from
        // this SDK rather than the framework.
        data.classLoader = SpeechRecognitionResponseHandler::class.java.classLoader
        val outputData: OutputData? =
            data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)
        // Called on each success message, including ones without output.
        onResult(outputData)
    }

    /**
     * Handles error responses from speech recognition service.
     *
     * @param error The exception that occurred during speech recognition
     */
    override fun onErrorReceived(error: Exception) {
        onError(error)
    }

    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }
}

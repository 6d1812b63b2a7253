/*
 * Builds an Android Message that carries speech recognition input, and sets its reply Messenger
 * around a response handler so that the service's reply reaches the caller's onResult or onError
 * callbacks.
 */
package com.motorola.aicore.sdk.speechrecognition.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.speechrecognition.connection.SpeechRecognitionResponseHandler

/**
 * Prepares messages for speech recognition.
 */
internal class SpeechRecognitionMessagePreparing {
    fun prepareSpeechRecognitionMessage(
        inputData: InputData?,
        onResult: (OutputData?) -> Unit,
        onError: (error: Exception) -> Unit
    ): Message =
        Message.obtain(null, MSG_SPEECH_RECOGNITION).apply {
            // A null inputData is still stored under the key as a null value.
            data = bundleOf(
                MSG_INPUT_DATA to inputData
            )

            val responseHandler = SpeechRecognitionResponseHandler(
                onResult = onResult,
                onError = onError,
            )
            // Replies sent to this Messenger go to the handler.
            replyTo = Messenger(responseHandler)
        }

    private companion object {
        private const val MSG_SPEECH_RECOGNITION = 1
        private const val MSG_INPUT_DATA = "input_data"
    }
}

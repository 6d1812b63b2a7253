/*
 * Builds the request Message for an information extraction call: its Bundle carries the InputData,
 * and its replyTo Messenger wraps a response handler, so the service's reply reaches the given
 * onResult or onError callback.
 */
package com.motorola.aicore.sdk.informationextraction.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.informationextraction.connection.InformationExtractionResponseHandler

internal class InformationExtractionMessagePreparing {
    private companion object {
        private const val MSG_INFORMATION_EXTRACTION = 1
        private const val MSG_INPUT_DATA = "input_data"
    }

    fun prepareInformationExtractionMessage(data: InputData?, onResult: (OutputData?) -> Unit, onError: (Exception) -> Unit): Message {
        val message = Message.obtain(null, MSG_INFORMATION_EXTRACTION)
        // A null data still stores the key, with a null value.
        message.data = bundleOf(MSG_INPUT_DATA to (data))
        val handler = InformationExtractionResponseHandler(onResult, onError)
        message.replyTo = Messenger(handler)
        return message
    }
}

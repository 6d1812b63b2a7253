/*
 * Builds the request Message for a text utility call: what code 1, the input bundled under one
 * key, and a reply Messenger whose handler hands the answer to the given callbacks.
 */
package com.motorola.aicore.sdk.textutility.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.textutility.connection.TextUtilityResponseHandler

internal class TextUtilityMessagePreparing {

    fun prepareTextUtilityMessage(
        data: InputData?,
        onResult: (OutputData?) -> Unit,
        onError: (Exception) -> Unit
    ): Message {
        return Message.obtain(null, MSG_TEXT_UTILITY).apply {
            this.data = bundleOf(
                MSG_INPUT_DATA to data,
            )
            val messageHandler = TextUtilityResponseHandler(onResult, onError)
            // The other side answers through replyTo, so this request's reply reaches these
            // callbacks.
            replyTo = Messenger(messageHandler)
        }
    }

    private companion object {
        const val MSG_TEXT_UTILITY = 1

        const val MSG_INPUT_DATA = "input_data"
    }
}

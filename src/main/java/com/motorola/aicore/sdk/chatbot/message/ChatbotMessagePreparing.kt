/*
 * Packs chatbot input into a Message whose what is MSG_CHATBOT and whose data holds the InputData.
 * It sets replyTo to a Messenger around a new ChatbotResponseHandler, so the reply to this one
 * message reaches the given callbacks.
 */
package com.motorola.aicore.sdk.chatbot.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.chatbot.connection.ChatbotResponseHandler

/**
 * Responsible for converting [InputData] into a message to be used for querying the chatbot.
 */
class ChatbotMessagePreparing {
    fun prepareChatbotMessage(
        data: InputData?,
        onResult: (OutputData?) -> Unit,
        onError: (Exception?) -> Unit
    ): Message {
        // A null input is still stored under the key, so the bundle always carries this entry.
        val bundleMessage = bundleOf(MSG_INPUT_DATA to data)
        return Message.obtain(null, MSG_CHATBOT).apply {
            setData(bundleMessage)
            replyTo = Messenger(ChatbotResponseHandler(onResult, onError))
        }
    }

    private companion object {
        private const val MSG_INPUT_DATA = "input_data"
        private const val MSG_CHATBOT = 1
    }
}

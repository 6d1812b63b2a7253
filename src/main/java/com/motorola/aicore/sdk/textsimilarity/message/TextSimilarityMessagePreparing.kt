/*
 * Builds the request Messages sent to the text-similarity service. Each method pairs a request
 * code with an InputData payload and with a new reply handler that holds the caller's callbacks.
 * The handler is reached through replyTo, so the service's answer comes back to those callbacks.
 * The methods only build the Message, and the caller must send it through a Messenger.
 */
package com.motorola.aicore.sdk.textsimilarity.message

import android.os.Message
import android.os.Messenger
import android.util.Log
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.textsimilarity.connection.TextSimilarityActionsResponseHandler
import com.motorola.aicore.sdk.textsimilarity.connection.TextSimilarityCleanDataHandler
import com.motorola.aicore.sdk.textsimilarity.connection.TextSimilarityEmbedStoredRespHandler

class TextSimilarityMessagePreparing {
    companion object {
        /**
         * Bundle key under which every request carries its InputData.
         */
        const val MSG_INPUT_DATA = "input_data"
        /**
         * Request codes go in Message.what. The same numeric codes must be used by the service for
         * each request kind.
         */
        internal const val MSG_SAVE_TRAINING_DATA = 2
        internal const val MSG_GET_MODEL_SUGGESTIONS = 1
        internal const val MSG_CLEAN_DATA = 3
    }

    fun prepareCalcEmbeddingsDataMessage(
        onResult: (OutputData) -> Unit,
        data: InputData,
        onError: (Exception?) -> Unit
    ): Message {
        // Message.obtain with a null target means the message cannot use sendToTarget and must be
        // delivered via Messenger.send.
        val unknownMessage = Message.obtain(null, MSG_SAVE_TRAINING_DATA)
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "message_prepare")
        }

        unknownMessage.data = bundleOf(MSG_INPUT_DATA to data)


        // Each call creates its own handler, so replies to separate requests go to the callbacks
        // given with each one.
        val storeTrainingHandler = TextSimilarityEmbedStoredRespHandler(onResult, onError)
        // The Messenger wraps the handler, so the service's reply is posted to
        // TextSimilarityEmbedStoredRespHandler.
        unknownMessage.replyTo = Messenger(storeTrainingHandler)

        return unknownMessage
    }

    fun prepareGetTypedAnswerMessage(
        query: String,
        onResult: (OutputData) -> Unit,
        onError: (Exception?) -> Unit
    ): Message {
        val unknownMessage = Message.obtain(
            null,
            MSG_GET_MODEL_SUGGESTIONS
        )
        // The raw query string is wrapped as the request's InputData.
        val data = InputData(query)
        unknownMessage.data = bundleOf(MSG_INPUT_DATA to data)

        val modelSuggestionsHandler =
            TextSimilarityActionsResponseHandler(onResult, onError)
        unknownMessage.replyTo = Messenger(modelSuggestionsHandler)
        return unknownMessage
    }

    fun prepareCleanDataMessage(
        onResult: (OutputData) -> Unit,
        onError: (Exception?) -> Unit
    ): Message {
        val unknownMessage = Message.obtain(
            null,
            MSG_CLEAN_DATA
        )
        // A clean request carries a fixed text payload rather than caller data.
        val data = InputData("clear_data_msg")
        unknownMessage.data = bundleOf(MSG_INPUT_DATA to data)

        val clearDataHandler = TextSimilarityCleanDataHandler(
            onResult,
            onError
        )
        unknownMessage.replyTo = Messenger(clearDataHandler)
        return unknownMessage
    }
}

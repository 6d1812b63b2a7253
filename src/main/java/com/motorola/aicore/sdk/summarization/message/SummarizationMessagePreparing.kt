/*
 * Builds the Message sent to the summarization service. The InputData goes into the message's data
 * Bundle. The replyTo field carries a Messenger wrapping a SummarizationResponseHandler, which
 * routes the reply to the caller's onResult or onError. The companion holds the message code, the
 * Bundle key and the public command strings.
 */
package com.motorola.aicore.sdk.summarization.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.summarization.connection.SummarizationResponseHandler

class SummarizationMessagePreparing {

    companion object {
        private const val MSG_SUMMARIZATION = 1
        private const val MSG_INPUT_DATA = "input_data"

        const val CMD_META_INFO = "GET_META_INFO"
        const val CMD_IS_LOCAL_MODEL_SUPPORTED = "IS_LOCAL_MODEL_SUPPORTED"
        const val CMD_GET_AVAILABLE_LANGUAGES = "GET_AVAILABLE_LANGUAGES"
        const val CMD_IS_LANGUAGE_SUPPORTED = "IS_LANGUAGE_SUPPORTED"

        const val QUERY_TASK = "queryTaskStatus"

        const val ADD_NOTIFICATION = "ADD_NOTIFICATION"
        const val CLEAR_NOTIFICATIONS = "CLEAR_NOTIFICATIONS"

        const val NOTIFICATIONS_SUMMARY = "NOTIFICATIONS"
        const val CANCEL_TASK = "cancelTask"
        const val GET_CMU_SUPPORTED_APPS = "GET_CMU_SUPPORTED_APPS"

        const val USECASE_USAGE = "GET_USECASE_USAGE"
        const val START_MODEL_DOWNLOAD = "START_MODEL_DOWNLOAD"
    }

    fun prepareMessage(
        inputData: InputData,
        onResult: (value: OutputData?) -> Unit,
        onError: (value: Exception?) -> Unit
    ): Message {
        // Takes a Message from the global pool, with what set to MSG_SUMMARIZATION and no target
        // handler.
        val msg = Message.obtain(null, MSG_SUMMARIZATION)
        msg.data = bundleOf(MSG_INPUT_DATA to inputData)
        val handler = SummarizationResponseHandler(onResult, onError)
        // Each call gets its own handler, so replies sent to this Messenger reach only these
        // callbacks.
        msg.replyTo = Messenger(handler)
        return msg
    }
}

package com.motorola.aicore.sdk.actionsearch.message

import android.os.Handler
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.actionsearch.connection.ActionSearchResponseHandler

class ActionSearchMessagePreparing {

    /**
     * Prepares a message for sending to the IPC service.
     *
     * @param inputData The [InputData] to process.
     * @param onResult Callback for the result.
     * @param onError Callback for any error.
     * @return The prepared [Message].
     */
    fun prepareMessage(
        inputData: InputData,
        onResult: (OutputData?) -> Unit,
        onError: (Exception?) -> Unit
    ): Message {
        // Message.obtain takes the message from the global pool; once sent, it belongs to the
        // receiver and should not be reused here.
        val message = Message.obtain(null, MSG_RUN_ACTIONSEARCH).apply {
            // InputData is stored under "input_data", which the receiving service must read with
            // the same key.
            data = bundleOf(MSG_INPUT_DATA to inputData)
        }

        // Create a ModelHandler with the provided callbacks
        val handler: Handler = ActionSearchResponseHandler(onResult, onError)
        // The service replies through this Messenger, so results arrive on the Looper of the
        // thread that created the handler.
        message.replyTo = Messenger(handler)
        return message
    }

    companion object {
        // Command to check if a specific language is supported.
        const val CMD_IS_LANGUAGE_SUPPORTED = "IS_LANGUAGE_SUPPORTED"
        // Command to get the list of available languages.
        const val CMD_GET_AVAILABLE_LANGUAGES = "GET_AVAILABLE_LANGUAGES"
        // Command to get meta information.
        const val CMD_META_INFO = "GET_META_INFO"
        // Command to get usecase usage information.
        const val USECASE_USAGE = "GET_USECASE_USAGE"

        /**
         * What value 1 is paired with must match on the service side.
         */
        private const val MSG_RUN_ACTIONSEARCH: Int = 1
        private const val MSG_INPUT_DATA = "input_data"

    }
}

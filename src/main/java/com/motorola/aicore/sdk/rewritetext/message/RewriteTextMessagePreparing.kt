package com.motorola.aicore.sdk.rewritetext.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.rewritetext.connection.RewriteTextResponseHandler

/**
 * Helper class to prepare messages to be [send][android.os.Messenger.send] to the
 * AI Core Service, after the valid [connection][com.motorola.aicore.sdk.connection] is established.
 */
public class RewriteTextMessagePreparing {
    public companion object {
        /**
         * The service routes on this what value, so it must match the service side.
         */
        private const val MSG_REWRITETEXT = 1
        /**
         * Key the service reads the InputData from; changing it breaks the request.
         */
        private const val MSG_INPUT_DATA = "input_data"
        public const val CMD_META_INFO: String = "GET_META_INFO"
        public const val CMD_GET_AVAILABLE_LANGUAGES: String = "GET_AVAILABLE_LANGUAGES"
        public const val CMD_IS_LANGUAGE_SUPPORTED: String = "IS_LANGUAGE_SUPPORTED"
        public const val USECASE_USAGE: String = "GET_USECASE_USAGE"
    }

    /**
     * Prepares a [Message] to be [sent][android.os.Messenger.send] to AI Core Service with the
     * specified parameters.
     *
     * @param inputData [InputData] to process.
     * @param onResult callback function to consume [OutputData] when received.
     * @param onError callback function to consume [Exception] when received.
     * The message has [Message.what] = [MSG_REWRITETEXT] and its data bundle holds
     * the [InputData] under [MSG_INPUT_DATA].
     */
    public fun prepareMessage(inputData: InputData,
                              onResult: (OutputData?) -> Unit,
                              onError: (Exception) -> Unit): Message {
        // Uses the shared message pool; the message carries no target because it is sent through a
        // Messenger.
        val msg = Message.obtain(null, MSG_REWRITETEXT)
        msg.data = bundleOf(
            MSG_INPUT_DATA to inputData
        )

        // Now define the thing to do when we receive the result
        val responseHandler = RewriteTextResponseHandler(onResult = onResult, onError = onError)
        // Each message gets its own handler, so replies go to the callbacks passed for this
        // request only.
        msg.replyTo = Messenger(responseHandler)
        return msg
    }
}

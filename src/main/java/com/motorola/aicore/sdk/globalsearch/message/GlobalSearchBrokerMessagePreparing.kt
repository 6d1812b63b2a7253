/*
 * Builds the request Message for a global search: the input data rides in its Bundle, and a reply
 * Messenger wraps a fresh response handler, so each request gets its own callbacks.
 */
package com.motorola.aicore.sdk.globalsearch.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.globalsearch.connection.GlobalSearchBrokerResponseHandler

class GlobalSearchBrokerMessagePreparing {

    private companion object {
        private const val MSG_INPUT_DATA = "input_data"
        private const val MSG_GLOBAL_SEARCH = 1
    }

    fun prepareGlobalSearchMessage(
        data: InputData?,
        onResult: (OutputData?) -> Unit,
        onError: (Exception) -> Unit
    ): Message {
        return Message.obtain(null, MSG_GLOBAL_SEARCH).apply {
            this.data = bundleOf(MSG_INPUT_DATA to data)
            // The receiving side answers through replyTo, and those replies land on the main
            // looper in this handler.
            replyTo = Messenger(GlobalSearchBrokerResponseHandler(onResult, onError))
        }
    }
}

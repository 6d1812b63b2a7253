/*
 * Builds the request Message for one image search. The InputData travels in the message bundle,
 * and the reply address is a new Messenger that wraps a response handler bound to the caller's
 * callbacks.
 */
package com.motorola.aicore.sdk.nlimagesearch.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.nlimagesearch.connection.NLImageSearchResponseHandler

/**
 * Prepares the message payload for NL Image Search
 */
class NLImageSearchMessagePreparing {

    private companion object {
        private const val MSG_NL_IMAGE_SEARCH = 1
        private const val MSG_INPUT_DATA = "input_data"
    }

    fun prepareNLImageSearchMessage(
        data: InputData?,
        onResult: (OutputData?) -> Unit,
        onError: (Exception?) -> Unit
    ): Message {
        val message = Message.obtain(null, MSG_NL_IMAGE_SEARCH)
        val bundle = bundleOf(MSG_INPUT_DATA to data)
        message.data = bundle

        // Each message gets its own handler, so the service's reply reaches the callbacks passed
        // with this request.
        val messenger = Messenger(NLImageSearchResponseHandler(onResult, onError))
        message.replyTo = messenger

        return message
    }

}

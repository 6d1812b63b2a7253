/*
 * Builds the outgoing image generation request. The InputData is wrapped in a Bundle under the
 * input key, and a reply Messenger is attached so the service's answer reaches the given
 * callbacks. A null InputData is still sent, stored as a null entry.
 */
package com.motorola.aicore.sdk.imagegeneration.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.imagegeneration.connection.ImageGenerationResponseHandler

class ImageGenerationMessagePreparing {
    companion object {
        private const val MSG_IMAGE_GENERATION = 1
        private const val MSG_INPUT_DATA = "input_data"
        const val CMD_GET_AVAILABLE_LANGUAGES = "GET_AVAILABLE_LANGUAGES"
        const val CMD_IS_LANGUAGE_SUPPORTED = "IS_LANGUAGE_SUPPORTED"
    }

    fun getMessage(
        data: InputData?,
        onResult: (OutputData?) -> Unit,
        onError: (Exception?) -> Unit
    ): Message {
        val msg = Message.obtain(null, MSG_IMAGE_GENERATION)
        msg.data = bundleOf(MSG_INPUT_DATA to data)
        val responseHandler =
            ImageGenerationResponseHandler(onResult, onError)
        // Each call creates its own response handler, so every message reports to the callbacks
        // passed with it.
        msg.replyTo = Messenger(responseHandler)
        return msg
    }
}

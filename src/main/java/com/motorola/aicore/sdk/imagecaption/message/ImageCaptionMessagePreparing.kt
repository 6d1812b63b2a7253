/*
 * Builds the Message for an image-caption request: the InputData goes in its Bundle, and a replyTo
 * Messenger routes the reply to the given callbacks.
 */
package com.motorola.aicore.sdk.imagecaption.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.imagecaption.connection.ImageCaptionResponseHandler

class ImageCaptionMessagePreparing {

    fun getMessage(
        inputData: InputData?,
        onResult: Function1<OutputData?, Unit>,
        onError: Function1<Exception?, Unit>
    ): Message {
        // Obtained from the Message pool with no target, so the sender supplies the destination.
        val msg = Message.obtain(
            null,
            MSG_IMAGE_CAPTION
        )

        val bundle = bundleOf(
            MSG_INPUT_DATA to inputData
        )

        msg.data = bundle

        val responseHandler = ImageCaptionResponseHandler(onResult, onError)
        // A new handler per call keeps each reply tied to this call's callbacks.
        msg.replyTo = Messenger(responseHandler)

        return msg
    }


    private companion object {
        private const val MSG_IMAGE_CAPTION = 1
        private const val MSG_INPUT_DATA = "input_data"
    }
}

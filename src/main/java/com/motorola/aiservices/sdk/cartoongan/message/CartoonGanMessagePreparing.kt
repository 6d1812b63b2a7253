/*
 * Builds the request Message for the CartoonGan service. The input bitmap goes into the data
 * bundle under a fixed key. replyTo carries a Messenger that wraps a CartoonGanResponseHandler, so
 * the service's reply reaches the onResult or onError callback.
 */
package com.motorola.aiservices.sdk.cartoongan.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import callback.Callback
import com.motorola.aiservices.sdk.cartoongan.connection.CartoonGanResponseHandler

class CartoonGanMessagePreparing {
    fun prepareCartoonGanMessage(
        inputImage: Bitmap?,
        onResult: Callback,
        onError: Callback,
        context: Context
    ): Message {
        val msg: Message =
            Message.obtain(null, CARTOON_GAN_MSG)
        // A null inputImage is still stored, as a null value under INPUT_IMAGE_KEY.
        val bundle = bundleOf(Pair(INPUT_IMAGE_KEY, inputImage))
        msg.data = bundle
        val replyToMessenger = CartoonGanResponseHandler(
            onResult, onError,
            context
        )
        // Each call creates its own handler and Messenger, so each reply is tied to the callbacks
        // of its own request.
        msg.replyTo = Messenger(replyToMessenger)
        return msg
    }
    private companion object {
        private const val CARTOON_GAN_MSG = 1
        private const val INPUT_IMAGE_KEY = "input_image"
    }
}

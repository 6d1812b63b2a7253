/*
 * Builds the request Message for one wrinkle removal call. The input bitmap goes into the
 * message's data Bundle under the image key. replyTo is set to a Messenger that wraps a new
 * WrinkleRemovalResponseHandler, so replies to this request reach the onResult and onError
 * callbacks given here.
 */
package com.motorola.aiservices.sdk.wrinkleremoval.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.os.Messenger

import androidx.core.os.bundleOf

import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.wrinkleremoval.connection.WrinkleRemovalResponseHandler

/**
 * Prepares the messages sent to the AiService to start a wrinkle removal request.
 */
internal class WrinkleRemovalMessagePreparing {

    /**
     * Prepare message to be send to the service.
     */
    fun prepareWrinkleRemovalMessage(
        inputBitmap: Bitmap?,
        onResult: (Bitmap?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        // No target handler is set, so the message carries only the what code 1, its data and
        // replyTo.
        val message = Message.obtain(null, MSG_WRINKLE_REMOVAL)

        val messageData: Bundle = bundleOf(Pair(CONTENT_IMAGE_KEY, inputBitmap))
        message.data = messageData

        // A new handler is made for each request, so each message's replies go only to that call's
        // callbacks.
        val responseHandler = WrinkleRemovalResponseHandler(
            onResult = onResult,
            onError = onError,
            context = context,
        )
        val messenger = Messenger(responseHandler)
        message.replyTo = messenger

        return message
    }

    private companion object {
        private const val MSG_WRINKLE_REMOVAL: Int = 1
        private const val CONTENT_IMAGE_KEY: String = "image"
    }
}

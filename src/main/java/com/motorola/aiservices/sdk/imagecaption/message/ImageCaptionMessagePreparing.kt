/*
 * Builds the request message for an image caption. The bitmap goes into the message bundle, and
 * the reply messenger wraps a new response handler, so each request carries its own result and
 * error callbacks.
 */
package com.motorola.aiservices.sdk.imagecaption.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.imagecaption.connection.ImageCaptionResponseHandler

internal class ImageCaptionMessagePreparing {

    fun prepareImageCaptionMessage(
        bitmap: Bitmap?,
        onResult: (caption: String?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val message = Message.obtain(null, MSG_IMAGE_CAPTION)
        message.data = bundleOf(
            Pair(CONTENT_KEY, bitmap)
        )
        // The service answers through this messenger, which sends each reply to the callbacks
        // given here.
        message.replyTo = Messenger(ImageCaptionResponseHandler(onResult, onError, context))
        return message
    }

    private companion object {
        private const val CONTENT_KEY = "bitmap"
        private const val MSG_IMAGE_CAPTION = 1
    }
}

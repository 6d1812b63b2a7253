/*
 * Builds an Android Message that asks a service for an image-quality score. The bitmap goes into
 * the message's data bundle under a fixed key. A Messenger wrapping an ImageQualityResponseHandler
 * is set as replyTo, so the service's reply reaches the caller's onResult or onError callbacks.
 */
package com.motorola.aiservices.sdk.imagequality.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger

import androidx.core.os.bundleOf

import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.imagequality.connection.ImageQualityResponseHandler

class ImageQualityMessagePreparing {

    fun prepareImageQualityMessage(
        bitmap: Bitmap?,
        onResult: (Float) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        // 1. Build Message object
        val messageObj = Message.obtain(null, MSG_IMAGE_QUALITY)

        // 2. build request Bundle
        val requestBundle = bundleOf(CONTENT_KEY to bitmap)
        messageObj.data = requestBundle

        // 3. build reply handler
        val imageQualityResponseHandler =
            ImageQualityResponseHandler(onResult, onError, context)

        // 4. set reply messenger object
        messageObj.replyTo = Messenger(imageQualityResponseHandler)

        // 5. return message
        return messageObj
    }

    private companion object {
        /**
         * The Message what code that marks the request as an image-quality call.
         */
        private const val MSG_IMAGE_QUALITY = 1
        private const val CONTENT_KEY = "bitmap"
    }
}

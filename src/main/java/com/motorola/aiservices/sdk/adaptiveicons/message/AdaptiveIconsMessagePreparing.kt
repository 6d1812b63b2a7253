/*
 * Builds the request for an adaptive icons call. The Message carries the MSG_ADAPTIVE_ICONS code
 * and a bundle with the image and adaptive value. Its replyTo Messenger wraps a new response
 * handler, so the service's reply reaches the given callbacks.
 */
package com.motorola.aiservices.sdk.adaptiveicons.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.adaptiveicons.connection.AdaptiveIconsResponseHandler
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo

internal class AdaptiveIconsMessagePreparing {

    fun prepareAdaptiveIconsMessage(
        image: Bitmap?,
        adaptive: Float,
        onResult: (resultImage: Bitmap?) -> Unit,
        onError: (error: ErrorInfo) -> Unit,
        context: Context
    ): Message {
        val message = Message.obtain(null, MSG_ADAPTIVE_ICONS)
        message.data = bundleOf(
            IMAGE_KEY to image,
            ADAPTIVE_KEY to adaptive
        )
        // A new handler is created for each message, so each request's reply reaches only the
        // callbacks passed with that request.
        message.replyTo =
            Messenger(AdaptiveIconsResponseHandler(onResult, onError, context))
        return message

    }

    private companion object {
        private const val MSG_ADAPTIVE_ICONS = 1
        private const val IMAGE_KEY = "image"
        private const val ADAPTIVE_KEY = "adaptive_key"
    }
}

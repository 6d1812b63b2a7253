/*
 * Builds the request message for the brightness effect. It packs the image and both levels into
 * the message's data bundle and attaches a reply Messenger that routes the service's answer to the
 * given callbacks.
 */
package com.motorola.aiservices.sdk.brightness.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.brightness.connection.BrightnessResponseHandler
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo

internal class BrightnessMessagePreparing {

    fun prepareBrightnessEffectMessage(
        bitmap: Bitmap?,
        contrastLevel: Float,
        brightnessLevel: Float,
        onResult: (Bitmap?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        return Message.obtain(null, MSG_BRIGHTNESS_EFFECT).apply {
            data = bundleOf(IMAGE_KEY to bitmap, CONTRAST_LEVEL_KEY to contrastLevel, BRIGHTNESS_LEVEL_KEY to brightnessLevel)
            // Each message gets its own response handler, so a reply reaches the callbacks
            // supplied with this particular request.
            replyTo = Messenger(BrightnessResponseHandler(onResult, onError, context))
        }
    }

    private companion object {
        /**
         * This is sent as the message's what field.
         */
        private const val MSG_BRIGHTNESS_EFFECT = 1

        private const val IMAGE_KEY = "image"
        private const val CONTRAST_LEVEL_KEY = "contrast_level"
        private const val BRIGHTNESS_LEVEL_KEY = "brightness_level"

    }
}

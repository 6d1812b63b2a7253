/*
 * Builds the request Message for a blur call. The bitmap and level go into its data bundle, and
 * replyTo carries a Messenger over a new BlurResponseHandler, so the service's reply reaches the
 * given onResult or onError.
 */
package com.motorola.aiservices.sdk.blur.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.blur.connection.BlurResponseHandler
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo

class BlurMessagePreparing {

    /**
     * Prepares a message containing a bitmap and a blur level value to be sent to the Blur model.
     *
     */
    fun prepareBlurEffectMessage(
        bitmap: Bitmap?,
        level: Float,
        onResult: (Bitmap) -> Unit,
        onError: (ErrorInfo) -> Unit,
        context: Context
    ): Message {
        val msg = Message.obtain(null, MSG_BLUR_EFFECT)

        // A null bitmap is still stored under IMAGE_KEY, since bundleOf accepts null values.
        val bundle: Bundle = bundleOf(
            Pair(IMAGE_KEY, bitmap),
            Pair(BLUR_LEVEL_KEY, level)
        )

        msg.data = bundle
        // A fresh handler per message ties each reply to the callbacks of its own request.
        val responseHandler = BlurResponseHandler(onResult, onError, context)
        msg.replyTo = Messenger(responseHandler)
        return msg
    }

    private companion object {
        private const val MSG_BLUR_EFFECT = 1

        private const val BLUR_LEVEL_KEY = "blur_level"

        private const val IMAGE_KEY = "image"
    }
}

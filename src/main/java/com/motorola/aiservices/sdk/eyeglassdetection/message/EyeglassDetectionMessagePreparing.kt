/*
 * Builds the eyeglass detection request Message. The bitmap goes into its data bundle under the
 * image key. A reply Messenger wraps a new response handler, so the service's answer comes back to
 * the caller's callbacks.
 */
package com.motorola.aiservices.sdk.eyeglassdetection.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.eyeglassdetection.connection.EyeglassDetectionResponseHandler

class EyeglassDetectionMessagePreparing {

    fun prepareEyeglassDetectionMessage(
        image: Bitmap?,
        onResult: (Float) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context,
    ): Message {
        val msg = Message.obtain(null, MSG_EYEGLASS_DETECTION)
        // bundleOf accepts a null value, so a null image is still put in the bundle as is.
        msg.data = bundleOf(IMAGE_KEY to image)
        val messenger = EyeglassDetectionResponseHandler(
            onResult = onResult, onError = onError, context = context
        )
        // Each call makes its own handler, so replies to this message go only to the callbacks
        // passed here.
        msg.replyTo = Messenger(messenger)
        return msg
    }

    private companion object {
        private const val MSG_EYEGLASS_DETECTION = 1
        private const val IMAGE_KEY = "image"
    }
}

/*
 * Builds one super-resolution request Message that carries the input bitmap in its data bundle and
 * has a reply Messenger that routes the answer to the caller's callbacks.
 */
package com.motorola.aiservices.sdk.superresolution.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.superresolution.connection.SuperResolutionResponseHandler

internal class SuperResolutionMessagePreparing {

    fun prepareSuperResolutionMessage(
        inputBitmap: Bitmap?,
        onResult: (Bitmap?) -> Unit,
        onError: (ErrorInfo) -> Unit,
        context: Context
    ): Message {
        return Message.obtain(null, MSG_APPLY_SUPER_RESOLUTION).apply {
            // A null bitmap is not skipped; it is stored as a null entry under the key.
            data = bundleOf(
                INPUT_IMAGE_KEY to inputBitmap
            )

            // Each call makes a new handler and Messenger, so each request gets its own reply path
            // tied to its own callbacks.
            replyTo = Messenger(SuperResolutionResponseHandler(onResult, onError, context))
        }
    }

    private companion object {
        private const val MSG_APPLY_SUPER_RESOLUTION = 1
        private const val INPUT_IMAGE_KEY = "input_image"
    }
}

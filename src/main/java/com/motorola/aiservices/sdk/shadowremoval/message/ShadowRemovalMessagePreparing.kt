/*
 * Builds the shadow removal request: the bitmap goes into the message's data bundle, and a
 * Messenger wrapping a new ShadowRemovalHandler is set as replyTo, so the service's answer reaches
 * the given callbacks.
 */
package com.motorola.aiservices.sdk.shadowremoval.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.shadowremoval.connection.ShadowRemovalHandler

internal class ShadowRemovalMessagePreparing {

    fun prepareShadowRemovalMessage(
        bitmap: Bitmap?,
        onResult: (Bitmap?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message =
        Message.obtain(null, MSG_APPLY).apply {
            data = bundleOf(IMAGE_KEY to bitmap)
            // A new handler is created for each message, so each reply goes to the callbacks of
            // its own request.
            replyTo = Messenger(
                ShadowRemovalHandler(
                    onResult,
                    onError,
                    context
                )
            )
        }

    private companion object {
        private const val IMAGE_KEY = "image"
        private const val MSG_APPLY = 1
    }
}

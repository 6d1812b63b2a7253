/*
 * Builds the icon generation request: the content string goes into the message bundle, and replyTo
 * carries a Messenger over a new IconGeneratorResponseHandler, so each request's reply reaches its
 * own onResult and onError.
 */
package com.motorola.aiservices.sdk.icongenerator.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.icongenerator.connection.IconGeneratorResponseHandler

internal class IconGeneratorMessagePreparing {

    fun prepareIconGeneratorMessage(
        content: String?,
        onResult: (Bitmap?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        // Taken from the Message pool rather than allocated, with what set to MSG_ICON_GENERATOR.
        val message = Message.obtain(null, MSG_ICON_GENERATOR).apply {
            data = bundleOf(CONTENT_KEY to content)
            replyTo = Messenger(IconGeneratorResponseHandler(onResult, onError, context))
        }
        return message
    }

    private companion object {
        private const val MSG_ICON_GENERATOR = 1
        private const val CONTENT_KEY = "bitmap"
    }
}

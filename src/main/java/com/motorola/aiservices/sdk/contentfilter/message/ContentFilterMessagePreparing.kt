/*
 * Builds the request Message for one content filter classification. The text and chunk size go
 * into the Message's data Bundle, and a fresh response handler is attached as the reply address.
 */
package com.motorola.aiservices.sdk.contentfilter.message

import android.content.Context
import android.os.Message
import android.os.Messenger

import androidx.core.os.bundleOf

import com.motorola.aiservices.controller.contentfilter.model.ContentFilterResult
import com.motorola.aiservices.sdk.contentfilter.connection.ContentFilterResponseHandler
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo

class ContentFilterMessagePreparing {
    fun prepareContentFilterClassificationMessage(
        content: String?,
        chunkSize: Int?,
        onResult: (contentFilterResult: ContentFilterResult) -> Unit,
        onError: (errorInfo: ErrorInfo) -> Unit,
        context: Context
    ): Message {
        // No target handler is set because the message is sent through the service's Messenger.
        val msg = Message.obtain(null, MSG_CONTENT_FILTER_CLASSIFICATION)
        // A null content or chunkSize is stored as a null value under its key rather than left
        // out.
        msg.data = bundleOf(
            Pair(CONTENT_KEY, content),
            Pair(CHUNK_SIZE_KEY, chunkSize)
        )

        val contentFilterResponseHandler =
            ContentFilterResponseHandler(onResult, onError, context)
        // The service answers through replyTo, so each request gets its own handler holding that
        // request's onResult and onError.
        msg.replyTo = Messenger(contentFilterResponseHandler)
        return msg
    }

    private companion object {
        private const val CONTENT_KEY = "content"
        private const val CHUNK_SIZE_KEY = "chunk_size"
        private const val MSG_CONTENT_FILTER_CLASSIFICATION = 1
    }
}

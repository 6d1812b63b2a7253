/*
 * Builds the outgoing requests for the key extraction service. Each of the four methods obtains a
 * Message with its own what code and puts the text in the bundle under one shared key. Each also
 * sets replyTo to a Messenger wrapping a new response handler, so the reply comes back through the
 * onResult and onError callbacks given with that request. Every reply, whatever was asked, is
 * decoded as a list of strings.
 */
package com.motorola.aiservices.sdk.keyextraction.message

import android.content.Context
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.keyextraction.connection.KeyExtractionResponseHandler

class KeyExtractionMessagePreparing {

    fun prepareKeyExtractionMessage(
        content: String?,
        onResult: (List<String>) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val message = Message.obtain(null, MSG_KEY_EXTRACTION).apply {
            // A null content is stored as a null value under the key rather than being left out.
            data = bundleOf(CONTENT_KEY to content)
            // A fresh handler is created per message, so a reply reaches only the callbacks passed
            // with its own request.
            replyTo = Messenger(KeyExtractionResponseHandler(onResult, onError, context))
        }
        return message
    }

    fun prepareKeySentenceExtractionMessage(
        content: String?,
        onResult: (List<String>) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val message = Message.obtain(null, MSG_KEY_SENTENCE_EXTRACTION).apply {
            data = bundleOf(CONTENT_KEY to content)
            replyTo = Messenger(KeyExtractionResponseHandler(onResult, onError, context))
        }
        return message
    }

    fun prepareSetLanguageMessage(
        content: String?,
        onResult: (List<String>) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val message = Message.obtain(null, MSG_SET_LANGUAGE).apply {
            data = bundleOf(CONTENT_KEY to content)
            replyTo = Messenger(KeyExtractionResponseHandler(onResult, onError, context))
        }
        return message
    }

    fun prepareSetTranslateMessage(
        content: String?,
        onResult: (List<String>) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val message = Message.obtain(null, MSG_TRANSLATE).apply {
            data = bundleOf(CONTENT_KEY to content)
            replyTo = Messenger(KeyExtractionResponseHandler(onResult, onError, context))
        }
        return message
    }

    /**
     * The what codes 1 to 4 are the only thing that tells the four requests apart, since all four
     * use the same bundle key and reply handling.
     */
    private companion object {
        const val MSG_KEY_EXTRACTION = 1
        const val MSG_KEY_SENTENCE_EXTRACTION = 2
        const val MSG_SET_LANGUAGE = 3
        const val MSG_TRANSLATE = 4
        const val CONTENT_KEY = "text"
    }
}

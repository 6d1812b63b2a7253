package com.motorola.aiservices.sdk.languageidentifier.message

import android.content.Context
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.languageidentifier.model.Language
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.languageidentifier.connection.LanguageIdentifierResponseHandler

/**
 * Language Identifier outbound message preparation.
 */
class LanguageIdentifierMessagePreparing {

    /**
     * Prepare message for sending the [text] to be processed.
     *
     * @param text the text to be processed
     * @param onResult callback with identified language
     * @param onError callback with error info
     * @param context a context to be used
     * @return message to be send
     */
    fun prepareLanguageIdentifierMessage(
        text: String?,
        onResult: (Language) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        // Obtained from the message pool with no target handler; the caller's Messenger sets the
        // destination when sending.
        val msg = Message.obtain(null, MSG_LANGUAGE_IDENTIFIER)

        // A null text is still put under the key, so the service receives the key with no value.
        val data = bundleOf(
            CONTENT_KEY to text
        )
        msg.data = data

        // Each message gets its own handler, so the callbacks passed here answer only this
        // request's reply.
        val responder = LanguageIdentifierResponseHandler(onResult, onError, context)
        // The service replies through replyTo; without it the result and error callbacks would
        // never be called.
        msg.replyTo = Messenger(responder)

        return msg
    }

    private companion object {
        // IPC msg to signalize #text meaning language identification
        private const val MSG_LANGUAGE_IDENTIFIER = 0x01
        private const val CONTENT_KEY = "text"
    }
}

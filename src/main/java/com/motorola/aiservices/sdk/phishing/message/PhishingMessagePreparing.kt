/*
 * Builds the android.os.Message objects for four phishing operations: a prediction, and reading,
 * adding to or removing from a whitelist. Each builder picks a message code from the companion and
 * stores the PhishingParams in the data bundle under the "url" key. It then sets replyTo to a
 * Messenger wrapping a new PhishingResponseHandler, so the reply reaches that call's onResult or
 * onError. The four methods differ only in the code they use.
 */
package com.motorola.aiservices.sdk.phishing.message

import android.content.Context
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.phishing.model.PhishingParams
import com.motorola.aiservices.controller.phishing.model.PhishingResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.phishing.connection.PhishingResponseHandler

internal class PhishingMessagePreparing {

    fun preparePhishingPredictionMessage(
        params: PhishingParams?,
        onResult: (PhishingResult?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context,
    ): Message {
        val phishingMessage =
            Message.obtain(null, MSG_PHISHING_PREDICTION)

        // A null params still produces the "url" key, with a null value stored under it.
        phishingMessage.data = bundleOf(URL_KEY to params)

        // A fresh handler per message ties each reply to the callbacks of this one call rather
        // than to shared state.
        phishingMessage.replyTo = Messenger(
            PhishingResponseHandler(onResult, onError, context)
        )

        return phishingMessage
    }

    fun prepareGetWhitelistMessage(
        params: PhishingParams?,
        onResult: (PhishingResult?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context,
    ): Message {
        val phishingMessage =
            Message.obtain(null, MSG_GET_WHITELIST)

        phishingMessage.data = bundleOf(URL_KEY to params)

        phishingMessage.replyTo = Messenger(
            PhishingResponseHandler(onResult, onError, context)
        )

        return phishingMessage
    }

    fun preparePutInWhitelistMessage(
        params: PhishingParams?,
        onResult: (PhishingResult?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context,
    ): Message {
        val phishingMessage =
            Message.obtain(null, MSG_PUT_IN_WHITELIST)

        phishingMessage.data = bundleOf(URL_KEY to params)

        phishingMessage.replyTo = Messenger(
            PhishingResponseHandler(onResult, onError, context)
        )

        return phishingMessage
    }

    fun prepareRemoveFromWhitelistMessage(
        params: PhishingParams?,
        onResult: (PhishingResult?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context,
    ): Message {
        val phishingMessage =
            Message.obtain(null, MSG_REMOVE_FROM_WHITELIST)

        phishingMessage.data = bundleOf(URL_KEY to params)

        phishingMessage.replyTo = Messenger(
            PhishingResponseHandler(onResult, onError, context)
        )

        return phishingMessage
    }

    private companion object {
        private const val URL_KEY = "url"

        /**
         * The what-code is the only field that differs between the four built messages, so these
         * values alone select the operation.
         */
        private const val MSG_PHISHING_PREDICTION = 1
        private const val MSG_GET_WHITELIST = 2
        private const val MSG_PUT_IN_WHITELIST = 3
        private const val MSG_REMOVE_FROM_WHITELIST = 4
    }
}

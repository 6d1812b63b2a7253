/*
 * Connects a client to the language identifier service. bindToService stores the callback, starts
 * the messenger binding and forwards each connection state to that callback.
 * applyLanguageIdentifier then sends text as a message, and the reply reaches the stored callback
 * as a Language or as an error. The callback and the state subscription are mutable fields shared
 * by these calls, so a callback is only notified after bindToService has run. getStatus reads the
 * model's status from the data provider, independently of the connection.
 */
package com.motorola.aiservices.sdk.languageidentifier

import logging.AppLog
import android.content.Context
import android.os.RemoteException
import com.motorola.aiservices.controller.languageidentifier.model.Language
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.languageidentifier.callback.LanguageIdentifierCallback
import com.motorola.aiservices.sdk.languageidentifier.message.LanguageIdentifierMessagePreparing
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException

class LanguageIdentifierModel(
    private val context: Context
) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = LanguageIdentifierMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    private var languageIdentifierCallback: LanguageIdentifierCallback? = null
    private var connectObservable: Disposable? = null

    fun bindToService(callback: LanguageIdentifierCallback, inForeground: Boolean = false, envoyId: Int? = null) {
        // Stored before binding so that both state updates and replies reach this callback; a
        // later bind replaces it.
        languageIdentifierCallback = callback
        val bindIntent = UseCase.LANGUAGE_IDENTIFIER.intent
        connection.bindToService(bindIntent, inForeground, envoyId)
        // Each emitted connection state goes to onBindResult, while errors in the state stream are
        // only logged and never reach the callback.
        connectObservable = connection.state.subscribe(
            { callback.onBindResult(it) },
            { e ->
                val tag = Logger.tag
                AppLog.w("Exception on bind state update: ", e.message, tag)
            }
        )
    }

    fun unbindFromService() {
        // The callback hears DISCONNECTED directly, before unbinding. The subscription is disposed
        // only afterwards, so states emitted during unbinding may still reach it.
        languageIdentifierCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    /**
     * Applies language identifier on text
     *
     * @param content text for language identifier
     */
    @Throws(RemoteException::class)
    fun applyLanguageIdentifier(content: String) {
        // The lambdas go through onResult and onError, which read languageIdentifierCallback when
        // the reply arrives, so the callback current at that moment receives it.
        val message = messagePreparing.prepareLanguageIdentifierMessage(
            content,
            { onResult(it) },
            { onError(it) },
            context
        )
        // With no binder yet, the safe call skips sending and no callback ever fires for this
        // request; send itself may throw RemoteException.
        connection.binder?.send(message)
    }

    /**
     * Does nothing if no callback has been stored by bindToService.
     */
    private fun onError(info: ErrorInfo?) {
        languageIdentifierCallback?.onLanguageIdentifierError(info)
    }

    private fun onResult(language: Language) {
        languageIdentifierCallback?.onLanguageIdentifierResult(language)
    }

    /**
     * Get language identifier model status
     *
     * @return status of language identifier model
     */
    @Throws(IOException::class)
    fun getStatus(): AiStatus = dataProvider.getModelStatus(UseCase.LANGUAGE_IDENTIFIER).status
}

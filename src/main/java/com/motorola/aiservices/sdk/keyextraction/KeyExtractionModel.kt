/*
 * Wraps the key-extraction service behind a bound-service messenger connection. A client first
 * calls bindToService, which stores its callback and subscribes it to connection-state changes.
 * Each apply method then builds a request Message whose reply handler calls back into the private
 * relay methods here, and those pass results or errors to the stored callback. Status and version
 * come from a separate data provider, not from the connection. unbindFromService reports
 * DISCONNECTED, unbinds and disposes the state subscription.
 */
package com.motorola.aiservices.sdk.keyextraction

import android.content.Context

import logging.AppLog

import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.keyextraction.callback.KeyExtractionCallback
import com.motorola.aiservices.sdk.keyextraction.message.KeyExtractionMessagePreparing
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider

import io.reactivex.rxjava3.disposables.Disposable

class KeyExtractionModel(private val context: Context) {

    private val connection: AiServiceConnectionMessengerImpl =
        AiServiceConnectionMessengerImpl(context)
    private val messagePreparing: KeyExtractionMessagePreparing = KeyExtractionMessagePreparing()
    private val dataProvider: AiServiceDataProvider = AiServiceDataProvider(context)

    /**
     * Only bindToService sets this; until then, replies from the service are dropped by the safe
     * calls in the relay methods.
     */
    private var keyExtractionCallback: KeyExtractionCallback? = null
    private var connectObservable: Disposable? = null

    private fun onError(errorInfo: ErrorInfo?) {
        keyExtractionCallback?.onKeyExtractionError(errorInfo)
    }

    private fun onResult(keyExtraction: List<String>) {

        keyExtractionCallback?.onKeyExtractionResult(keyExtraction)
    }

    private fun onSentenceResult(keySentenceExtraction: List<String>) {

        keyExtractionCallback?.onKeySentenceExtractionResult(keySentenceExtraction)
    }

    private fun onSetLanguageResult(result: List<String>?) {
        // Only the first entry of the reply list is forwarded; a null or empty list passes null.
        keyExtractionCallback?.onSetLanguageResult(result?.getOrNull(0))
    }

    /**
     * As with the language reply, only the first translated string is passed on, or null when the
     * list is null or empty.
     */
    private fun onTranslateResult(result: List<String>?) {
        keyExtractionCallback?.onTranslateResult(result?.getOrNull(0))
    }

    fun applyKeyExtraction(content: String) {
        val message = messagePreparing.prepareKeyExtractionMessage(
            content,
            ::onResult, ::onError, context
        )

        // If the service is not bound yet, the binder is null and the request is not sent, with no
        // error callback.
        connection.binder?.send(message)
    }

    fun applyKeySentenceExtraction(content: String) {
        val message = messagePreparing.prepareKeySentenceExtractionMessage(
            content,
            ::onSentenceResult, ::onError, context
        )
        connection.binder?.send(message)
    }

    fun applySetLanguage(language: String) {
        val message = messagePreparing.prepareSetLanguageMessage(
            language,
            ::onSetLanguageResult, ::onError, context
        )
        connection.binder?.send(message)
    }

    fun applySetTranslate(content: String) {
        val message = messagePreparing.prepareSetTranslateMessage(
            content,
            ::onTranslateResult, ::onError, context
        )
        connection.binder?.send(message)
    }

    /**
     * needRetry and flags are passed unchanged to the connection's own bind.
     */
    fun bindToService(callback: KeyExtractionCallback, needRetry: Boolean = false, flags: Int? = null) {
        // setup and connect to service
        keyExtractionCallback = callback
        connection.bindToService(UseCase.KEY_EXTRACTION.intent, needRetry, flags)
        // notify connection state to client
        connectObservable = connection.state.subscribe(
            { callback.onBindResult(it) },
            { AppLog.w("Exception on bind state update: ", it.message, Logger.tag) }
        )
    }

    fun getStatus(): AiStatus =
        dataProvider.getModelStatus(UseCase.KEY_EXTRACTION).status

    fun getVersion(): String =
        dataProvider.getModelVersion(UseCase.KEY_EXTRACTION).version

    fun unbindFromService() {
        // DISCONNECTED is sent to the callback directly, before unbinding, so the client is told
        // even though the state subscription is disposed right after.
        keyExtractionCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }
}

/*
 * Wraps a Messenger connection to the content filter service for one client callback.
 * bindToService stores the callback and starts the bind, then relays every connection state change
 * to that callback. runContentFilterClassification sends requests whose replies reach the stored
 * callback through onResult and onError. unbindFromService reports DISCONNECTED, unbinds and stops
 * the state relay.
 */
package com.motorola.aiservices.sdk.contentfilter

import android.content.Context
import android.os.RemoteException

import logging.AppLog

import com.motorola.aiservices.controller.contentfilter.model.ContentFilterResult
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.contentfilter.callback.ContentFilterCallback
import com.motorola.aiservices.sdk.contentfilter.message.ContentFilterMessagePreparing
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider

import io.reactivex.rxjava3.disposables.Disposable

import java.io.IOException

class ContentFilterModel(private val context: Context) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = ContentFilterMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)

    /**
     * Set by bindToService and read at reply time by onResult and onError, so while it is null any
     * results and errors are dropped.
     */
    private var contentFilterCallback: ContentFilterCallback? = null
    /**
     * Holds the subscription to connection.state; it is replaced on each bind and disposed on
     * unbind.
     */
    private var connectObservable: Disposable? = null

    private fun onError(errorInfo: ErrorInfo) {
        contentFilterCallback?.onContentFilterError(errorInfo)
    }

    private fun onResult(contentFilterResult: ContentFilterResult) {
        contentFilterCallback?.onContentFilterResult(contentFilterResult)
    }

    fun bindToService(
        callback: ContentFilterCallback,
        useSoftLink: Boolean = false,
        bindPriority: Int? = null
    ) {
        contentFilterCallback = callback
        // useSoftLink is passed through as shouldLoad and bindPriority as timeout.
        connection.bindToService(
            action = UseCase.CONTENT_FILTER.intent,
            shouldLoad = useSoftLink,
            timeout = bindPriority
        )

        // Each bind disposes the previous subscription, so only the latest callback receives
        // state updates.
        connectObservable?.dispose()
        // The error branch only logs a warning; the callback is not told that state updates have
        // stopped.
        connectObservable = connection.state.subscribe(
            { state -> callback.onBindResult(state) }
        ) { throwable ->
            AppLog.w(
                "Exception on bind state update: ",
                throwable.message,
                Logger.tag
            )
        }
    }

    /**
     * Status and version are read through dataProvider rather than the Messenger connection.
     */
    @Throws(IOException::class)
    fun getStatus(): AiStatus = dataProvider.getModelStatus(UseCase.CONTENT_FILTER).status

    fun getVersion(): String = dataProvider.getModelVersion(UseCase.CONTENT_FILTER).version

    @Throws(RemoteException::class)
    fun runContentFilterClassification(content: String, chunkSize: Int) {
        // Each message carries its own reply handler wired to this model's onResult and onError,
        // so a reply goes to whichever callback is stored when it arrives.
        val msg = messagePreparing.prepareContentFilterClassificationMessage(
            content,
            chunkSize,
            ::onResult,
            ::onError,
            context
        )
        // If binder is still null because the connection is not up yet, nothing is sent and no
        // result or error callback follows.
        connection.binder?.send(msg)
    }

    fun unbindFromService() {
        // DISCONNECTED is reported directly before the unbind, and the subscription is disposed
        // afterwards so no later state emission reaches the callback.
        contentFilterCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }
}

/*
 * Runs phishing checks and whitelist edits against a remote AI service over a messenger
 * connection, and reports every outcome through one stored PhishingCallback. bindToService must
 * run first: it stores the callback, starts the bind and forwards each connection state to it.
 * Each request builds PhishingParams and has PhishingMessagePreparing wrap them with success and
 * error handlers. It then sends the message over the current binder, and replies return through
 * onResult, onWhitelistResult or onError.
 */
package com.motorola.aiservices.sdk.phishing

import android.content.Context
import android.util.Log
import com.motorola.aiservices.controller.phishing.model.PhishingParams
import com.motorola.aiservices.controller.phishing.model.PhishingResult
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.phishing.callback.PhishingCallback
import com.motorola.aiservices.sdk.phishing.message.PhishingMessagePreparing
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable

class PhishingModel(private val context: Context) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = PhishingMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Set by bindToService and read by every reply handler; while it is null, replies and errors
     * are dropped.
     */
    private var phishingCallback: PhishingCallback? = null
    /**
     * Kept so unbindFromService can dispose the state subscription.
     */
    private var connectObservable: Disposable? = null

    fun bindToService(callback: PhishingCallback, rebind: Boolean = false, messageTypeHandler: Int? = null) {
        this.phishingCallback = callback

        connection.bindToService(UseCase.PHISHING.intent, rebind, messageTypeHandler)
        connectObservable = connection.state.subscribe(
            {
                callback.onBindResult(it)
            },
            {
                // Errors in the state stream are only logged, and the callback is not told.
                Log.w(Logger.tag, "Exception on bind state update: ${it.message}")
            }
        )
    }

    fun unbindFromService() {
        // The callback hears DISCONNECTED before the unbind starts, and the state subscription is
        // disposed only after the unbind.
        phishingCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.PHISHING).version
    }

    fun getStatus(): AiStatus{
        return dataProvider.getModelStatus(UseCase.PHISHING).status
    }

    /**
     * Get whitelisted url's
     */
    fun getWhitelist() {
        // Both fields are null because reading the whitelist needs no URL or ids.
        val params = PhishingParams(
            iUrl = null,
            iIds = null
        )
        val message = messagePreparing.prepareGetWhitelistMessage(
            params = params,
            successCallback = ::onWhitelistResult,
            errorCallback = ::onError,
            context = context
        )
        // If no binder is held yet, the safe call sends nothing, and no callback fires for this
        // request.
        connection.binder?.send(message)
    }

    /**
     * Add url to whitelist
     */
    fun putInWhitelist(data: List<String>) {
        val params = PhishingParams(
            iUrl = null,
            iIds = data
        )
        val message = messagePreparing.preparePutInWhitelistMessage(
            params = params,
            successCallback = ::onWhitelistResult,
            errorCallback = ::onError,
            context = context
        )
        connection.binder?.send(message)
    }

    /**
     * Remove url from whitelist
     */
    fun removeFromWhitelist(data: List<String>) {
        val params = PhishingParams(
            iUrl = null,
            iIds = data
        )
        val message = messagePreparing.prepareRemoveFromWhitelistMessage(
            params = params,
            successCallback = ::onWhitelistResult,
            errorCallback = ::onError,
            context = context
        )
        connection.binder?.send(message)
    }

    fun runPhishingPrediction(url: String) {
        val params = PhishingParams(
            iUrl = url,
            iIds = null
        )
        // Prediction replies go to onResult, while the three whitelist operations share
        // onWhitelistResult.
        val message = messagePreparing.preparePhishingPredictionMessage(
            params = params,
            successCallback = ::onResult,
            errorCallback = ::onError,
            context = context
        )
        connection.binder?.send(message)
    }

    private fun onError(error: ErrorInfo) {
        phishingCallback?.onPhishingError(error)
    }

    private fun onResult(phishingResult: PhishingResult?) {
        // Only the isSafe flag reaches the caller, and a null result yields null.
        phishingCallback?.onPhishingResult(phishingResult?.isSafe)
    }

    private fun onWhitelistResult(phishingResult: PhishingResult?) {
        // Shared by get, put and remove, so the caller receives the resulting whitelist, or null
        // when the result is null.
        phishingCallback?.onPhishingWhitelistResult(phishingResult?.whitelist)
    }

}

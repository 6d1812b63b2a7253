/*
 * Client wrapper for the air-gestures use case. bindToService stores the callback, binds the
 * connection with the use case's intent and forwards every connection state to
 * callback.onBindResult. After binding, applyAirGestures sends a prepared message through the
 * connection's binder, and replies come back through onResult and onError to the stored callback.
 * getStatus and getVersion query the data provider, and unbindFromService reports DISCONNECTED,
 * unbinds and stops the state subscription.
 */
package com.motorola.aiservices.sdk.airgestures

import android.content.Context
import android.os.RemoteException
import logging.AppLog
import com.motorola.aiservices.sdk.airgestures.callback.AirGesturesCallback
import com.motorola.aiservices.sdk.airgestures.message.AirGesturesMessagePreparing
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import java.io.IOException

class AirGesturesModel(private val context: Context) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = AirGesturesMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Holds the connection-state subscription so it can be disposed on rebind or unbind.
     */
    private var connectObservable: Disposable? = null
    /**
     * Null until bindToService runs; replies arriving before that are dropped by the safe calls
     * below.
     */
    private var airGesturesCallback: AirGesturesCallback? = null

    private fun onResult(data: Int) {
        airGesturesCallback?.onAirGesturesResult(data)
    }

    private fun onError(error: ErrorInfo?) {
        airGesturesCallback?.onAirGesturesError(error)
    }

    /**
     * startIfNeeded and serviceLevel are passed unchanged to the connection.
     */
    fun bindToService(callback: AirGesturesCallback, startIfNeeded: Boolean = false, serviceLevel: Int? = null) {
        airGesturesCallback = callback
        connection.bindToService(UseCase.AIR_GESTURES.intent,startIfNeeded,serviceLevel)
        val state = connection.state
        // Forward connection state updates to the callback, log failures
        val observer = LambdaObserver<AIConnectionState>({ callback.onBindResult(it) }, {
            val tag = Logger.tag
            AppLog.logPrefixed("Exception on bind state update: ", it.message, tag)
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        // The observer is kept so unbindFromService can dispose it; calling bind again disposes
        // the previous one.
        connectObservable?.dispose()
        state.subscribe(observer)
        connectObservable = observer
    }

    @Throws(RemoteException::class)
    fun applyAirGestures(
        content: ArrayList<ArrayList<Int>>
    ) {
        val message = messagePreparing.prepareAirGesturesMessage(
            content, ::onResult, ::onError, context
        )
        // If there is no binder yet, because bindToService was not called or the connection is not
        // established, the message is silently not sent.
        connection.binder?.send(message)
    }

    @Throws(IOException::class)
    fun getStatus(): AiStatus {
        // Declares IOException because the provider lookup may fail; the caller must handle it.
        return dataProvider.getModelStatus(UseCase.AIR_GESTURES).status
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.AIR_GESTURES).version
    }

    fun unbindFromService() {
        // The callback is told DISCONNECTED here directly, so it hears this even if the state
        // stream emits nothing more after unbinding.
        airGesturesCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // The field keeps the disposed observer; a later bindToService disposes it again, which
        // does nothing.
        connectObservable?.dispose()
    }
}

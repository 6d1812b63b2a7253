/*
 * Client facade for eyeglass detection through the AI service. bindToService should come first: it
 * stores the callback, starts binding and subscribes to connection state, forwarding each state to
 * that callback. applyEyeglassDetection builds a message whose reply handler sends results and
 * errors back through onResult and onError to the stored callback. unbindFromService reports
 * DISCONNECTED, unbinds and disposes the state subscription, while getVersion and getStatus query
 * the data provider.
 */
package com.motorola.aiservices.sdk.eyeglassdetection

import android.content.Context
import android.graphics.Bitmap

import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.eyeglassdetection.callback.EyeglassDetectionCallback
import com.motorola.aiservices.sdk.eyeglassdetection.message.EyeglassDetectionMessagePreparing
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider

import logging.AppLog

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

class EyeglassDetectionModel(private val context: Context) {
    private var eyeglassDetectionCallback: EyeglassDetectionCallback? = null
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = EyeglassDetectionMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    private var connectObservable: Disposable? = null
    /**
     * The callback is read when the reply arrives, so a callback set by a later bindToService
     * receives it; if none is set, the result is dropped.
     */
    private fun onResult(result: Float?) {
        eyeglassDetectionCallback?.onEyeglassDetectionResult(result)
    }
    private fun onError(errorInfo: ErrorInfo?) {
        eyeglassDetectionCallback?.onEyeglassDetectionError(errorInfo)
    }

    fun applyEyeglassDetection(param: Bitmap) {
        val message = messagePreparing.prepareEyeglassDetectionMessage(param, ::onResult, ::onError,
            context)
        // If the connection has no binder yet, the safe call skips sending, and no callback is
        // invoked for this request.
        connection.binder?.send(message)
    }

    fun bindToService(callback: EyeglassDetectionCallback) {
        this.eyeglassDetectionCallback = callback
        connection.bindToService(UseCase.EYEGLASS_DETECTION.intent)
        // Observer forwarding bind state updates to the callback and logging failures
        val observer = LambdaObserver({ state: AIConnectionState ->
            callback.onBindResult(state)
        },
            { e: Throwable ->
            AppLog.w(
                        "Exception on bind state update: ",
                        e.message,
                        Logger.tag
            )
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        connection.state.subscribe(observer)
        // LambdaObserver is itself a Disposable, so it is kept here for unbindFromService to
        // dispose.
        connectObservable = observer
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.EYEGLASS_DETECTION).version
    }

    fun getStatus(): AiStatus {
        return dataProvider.getModelStatus(UseCase.EYEGLASS_DETECTION).status
    }

    fun unbindFromService() {
        // DISCONNECTED is delivered to the callback directly, before the unbind and before the
        // state subscription is disposed.
        eyeglassDetectionCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }
}

/*
 * Drives the AI zoom use case over a messenger-based service connection. bindToService must come
 * first: it stores the callback, binds, and forwards connection state changes to that callback.
 * applyAiZoom then packs the image and frame count into a message whose reply handler calls back
 * into onResult or onError, and these relay to the stored callback. unbindFromService reports
 * DISCONNECTED, unbinds and stops the state subscription. Status and version are read separately
 * through AiServiceDataProvider.
 */
package com.motorola.aiservices.sdk.aizoom

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.RemoteException

import logging.AppLog

import com.motorola.aiservices.sdk.aizoom.callback.AiZoomCallback
import com.motorola.aiservices.sdk.aizoom.data.AiZoomArtifactRisk
import com.motorola.aiservices.sdk.aizoom.data.AiZoomFramesNumber
import com.motorola.aiservices.sdk.aizoom.message.AiZoomMessagePreparing
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider

import io.reactivex.rxjava3.disposables.Disposable

import java.io.IOException

import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

internal class AiZoomModel(private val context: Context) {
    /**
     * Stays null until bindToService runs, so results that arrive before then are dropped.
     */
    private var aiZoomCallback: AiZoomCallback? = null

    private val connection = AiServiceConnectionMessengerImpl(context)
    private var connectObservable: Disposable? = null

    private val messagePreparing: AiZoomMessagePreparing = AiZoomMessagePreparing()

    private fun onResult(frames: ArrayList<Uri>, risk: AiZoomArtifactRisk) {
        aiZoomCallback?.onAiZoomResult(frames, risk)
    }

    private fun onError(errorInfo: ErrorInfo?) {
        aiZoomCallback?.onAiZoomError(errorInfo)
    }

    private val dataProvider = AiServiceDataProvider(context)

    /**
     * If the connection has no binder yet, nothing is sent and no callback fires. A
     * RemoteException from send reaches the caller.
     */
    @Throws(RemoteException::class)
    fun applyAiZoom(image: Bitmap, frames: AiZoomFramesNumber) {
        val message = messagePreparing.prepareMessage(
            image,
            frames.number,
            ::onResult,
            ::onError,
            context
        )
        connection.binder?.send(message)
    }

    fun bindToService(callback: AiZoomCallback, forceBind: Boolean = false, intentFlags: Int? = null) {
        // A later call replaces this callback, and earlier requests then report to the new one.
        aiZoomCallback = callback
        connection.bindToService(UseCase.AI_ZOOM.getIntent(), forceBind, intentFlags)
        val state = connection.state
        // Forwards connection state updates to the callback and logs failures
        val observer = LambdaObserver(
            { connectionState: AIConnectionState -> callback.onBindResult(connectionState) },
            { error: Throwable -> AppLog.w("Exception on bind state update: ", error.message, Logger.tag) }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        state.subscribe(observer)
        // Kept so unbindFromService can dispose the subscription.
        connectObservable = observer
    }

    @Throws(IOException::class)
    fun getStatus(): AiStatus = dataProvider.getModelStatus(UseCase.AI_ZOOM).status

    fun getVersion(): String = dataProvider.getModelVersion(UseCase.AI_ZOOM).version

    fun unbindFromService() {
        // The callback hears DISCONNECTED directly, before the connection is torn down.
        aiZoomCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // Disposing stops further state updates, but the callback itself stays set.
        connectObservable?.dispose()
    }
}

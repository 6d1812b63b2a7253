package com.motorola.aiservices.sdk.segmentation

import android.content.Context
import android.graphics.Bitmap
import android.os.RemoteException
import com.motorola.aiservices.controller.segmentation.model.SegmentationUseCase
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import com.motorola.aiservices.sdk.segmentation.callback.SegmentationCallback
import com.motorola.aiservices.sdk.segmentation.message.SegmentationMessagePreparing
import io.reactivex.rxjava3.disposables.Disposable
import logging.AppLog
import java.io.IOException

/**
 * A model for applying segmentation on an image given as a [Bitmap]
 */
class SegmentationModel(private val context: Context) {

    // Keep reference to local classes
    private val connection = AiServiceConnectionMessengerImpl(context)
    /**
     * Stateless, so one instance serves both use cases and every call.
     */
    private val messagePreparing = SegmentationMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    private var connectObservable: Disposable? = null
    private var segmentationCallback: SegmentationCallback? = null

    /**
     * Apply background segmentation on a [Bitmap]
     * Make sure the model is available using [getBackgroundSegmentationStatus] and connected to the service.
     *
     * @param content [Bitmap] as an input.
     */
    @Throws(RemoteException::class)
    fun applyBackgroundSegmentation(
        content: Bitmap,
    ) {
        // Each call builds a new reply handler, so results of overlapping requests all go to the
        // single current callback in arrival order.
        val message = messagePreparing.prepareSegmentationMessage(
            useCase = SegmentationUseCase.BACKGROUND_SEGMENTATION,
            content = content,
            onResult = ::onResult,
            onError = ::onError,
            context = context
        )
        // Without a bound connection getBinder() is null and the message is silently dropped, with
        // no callback fired. A failed send throws RemoteException to the caller.
        connection.binder?.send(message)
    }

    /**
     * Apply Sky segmentation on a [Bitmap]
     * Make sure the model is available using [getSkySegmentationStatus] and connected to the service.
     *
     *
     * @param content [Bitmap] as an input.
     */
    @Throws(RemoteException::class)
    fun applySkySegmentation(content: Bitmap) {
        val message = messagePreparing.prepareSegmentationMessage(
            useCase = SegmentationUseCase.SKY_SEGMENTATION,
            content = content,
            onResult = ::onResult,
            onError = ::onError,
            context = context
        )
        // Same silent drop as background segmentation when the service is not bound.
        connection.binder?.send(message)
    }

    /**
     * This is used in order to query the status of BACKGROUND_SEGMENTATION and dynamically
     * change/remove the use case on the screen.
     */
    @Throws(IOException::class)
    fun getBackgroundSegmentationStatus(): AiStatus {
        // Status is read through the data provider, not the messenger connection, so it works
        // before bindToService.
        return dataProvider.getModelStatus(UseCase.BACKGROUND_SEGMENTATION).status
    }

    /**
     * This is used in order to query the status of SKY_SEGMENTATION and dynamically
     * change/remove the use case on the screen.
     */
    @Throws(IOException::class)
    fun getSkySegmentationStatus(): AiStatus {
        // May throw IOException from the data provider; callers must handle it.
        return dataProvider.getModelStatus(UseCase.SKY_SEGMENTATION).status
    }

    /**
     * This is used in order to establish connectivity to the service against a given use case.
     *
     * @property callback is used to initialize the state of the connectivity to the AI Service.
     * @property ignoreConnectionLossCodes don't call callback when disconnecting and these code gets passed.
     *
     */
    fun bindToService(
        callback: SegmentationCallback,
        ignoreConnectionLossCodes: Boolean = false,
        additionalError: Int? = null
    ) {
        // Stored before binding so results that arrive early still find a callback. Calling again
        // replaces the previous callback.
        segmentationCallback = callback
        // Both segmentation use cases bind through the sky intent, so one binding serves
        // background and sky requests.
        connection.bindToService(
            UseCase.SKY_SEGMENTATION.intent,
            ignoreConnectionLossCodes,
            additionalError
        )

        // A repeat call disposes the previous subscription, so the old callback gets no more
        // state.
        connectObservable?.dispose()
        connectObservable = connection.state.subscribe(
            { callback.onBindResult(it) },
            {
                // Stream errors are only logged; the callback never sees them.
                AppLog.w("Exception on bind state update: ", it.message, Logger.tag)
            }

        )
    }

    /**
     * Don't forget to release resources by calling this method.
     */
    fun unbindFromService() {
        // DISCONNECTED is reported before unbinding, and the callback stays set, so late results
        // still reach it.
        segmentationCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // Disposed last so the state change caused by unbinding may still reach the subscriber.
        connectObservable?.dispose()
    }

    /**
     * A null result is passed through unchanged, for example when the reply has no bitmap.
     */
    private fun onResult(result: Bitmap?) {
        segmentationCallback?.onSegmentationResult(result)
    }

    private fun onError(errorInfo: ErrorInfo) {
        segmentationCallback?.onSegmentationError(errorInfo)
    }

}

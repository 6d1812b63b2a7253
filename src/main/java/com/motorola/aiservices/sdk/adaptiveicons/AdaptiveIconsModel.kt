package com.motorola.aiservices.sdk.adaptiveicons

import android.content.Context
import android.graphics.Bitmap
import com.motorola.aiservices.sdk.adaptiveicons.callback.AdaptiveIconsCallback
import com.motorola.aiservices.sdk.adaptiveicons.message.AdaptiveIconsMessagePreparing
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
import logging.AppLog

/**
 *  A model class that holds the adaptive icons business logic.
 *  @param context The application context.
 */
class AdaptiveIconsModel(private val context: Context) {

    private var connectObservable: Disposable? = null
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = AdaptiveIconsMessagePreparing()
    private var adaptiveIconsCallback: AdaptiveIconsCallback? = null
    private val dataProvider = AiServiceDataProvider(context)

    /**
     * Sends image, and adaptive value as a message with expected action MSG_ADAPTIVE_ICONS
     * @param image Image data used as input to calculate adaptive icons
     * @param adaptive Adaptive value sent together with the image
     */
    fun applyAdaptiveIcons(
        image: Bitmap,
        adaptive: Float,
    ) {

        val message =
            messagePreparing.prepareAdaptiveIconsMessage(image, adaptive,
                ::onResult, ::onError, context)

        // If the service is not bound yet, getBinder() returns null and the message is dropped
        // silently, so neither onResult nor onError is ever called.
        connection.binder?.send(message)
    }

    /**
     * A null bitmap is passed on as it is, so the callback has to handle a missing result.
     */
    private fun onResult(resultBitmap: Bitmap?) {
        adaptiveIconsCallback?.onAdaptiveIconsResult(resultBitmap)
    }

    private fun onError(error: ErrorInfo) {
        adaptiveIconsCallback?.onAdaptiveIconsError(error)
    }

    /**
     * Used to connect to Model Service.
     */
    fun bindToService(
        callback: AdaptiveIconsCallback,
        isDebugMode: Boolean = false,
        debugPort: Int? = null
    ) {
        // The callback is stored before binding so that results and errors from later
        // applyAdaptiveIcons calls reach it; a second bind replaces the earlier callback.
        this.adaptiveIconsCallback = callback
        connection.bindToService(UseCase.ADAPTIVE_ICONS.intent, isDebugMode, debugPort)
        // Observer forwarding connection state updates to the callback and logging failures
        val observer = LambdaObserver<AIConnectionState>({
            callback.onBindResult(it)
        }, {
            AppLog.log("Exception on bind state update: ", it.message, Logger.tag)
        }, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        // The observer is registered after the bind request, so a state change emitted before this
        // line is not forwarded through it.
        connection.state.subscribe(observer)
        connectObservable = observer
    }

    /**
     * Used to disconnect from Model Service
     */
    fun unbindFromService() {
        // DISCONNECTED is reported directly, before unbinding, so the callback gets it even though
        // the observer is released on the next lines.
        adaptiveIconsCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // Releases the state observer so that later connection state changes are no longer
        // forwarded to the callback.
        connectObservable?.dispose()
    }

    fun getVersion(): String = dataProvider.getModelVersion(UseCase.ADAPTIVE_ICONS).version

    fun getStatus(): AiStatus = dataProvider.getModelStatus(UseCase.ADAPTIVE_ICONS).status
}

/*
 * Wraps a messenger connection to an AI service for the adaptive brightness use case.
 * bindToService stores the caller's callback, starts the bind and forwards connection state
 * updates to that callback. Each request method builds a message through the message preparer,
 * passing method references to private handlers that relay results or errors to the stored
 * callback, then sends it through the connection's binder. Model status and version come from a
 * data provider instead of the connection. unbindFromService reports DISCONNECTED, unbinds and
 * disposes the state subscription.
 */
package com.motorola.aiservices.sdk.adaptivebrightness

import android.content.Context
import android.util.Log
import com.motorola.aiservices.controller.adaptivebrightness.model.AdaptiveBrightnessConfigData
import com.motorola.aiservices.controller.adaptivebrightness.model.AdaptiveBrightnessConfigResult
import com.motorola.aiservices.controller.adaptivebrightness.model.AdaptiveBrightnessControlPoint
import com.motorola.aiservices.controller.adaptivebrightness.model.AdaptiveBrightnessTrainingData
import com.motorola.aiservices.controller.adaptivebrightness.model.AdaptiveBrightnessTrainingResult
import com.motorola.aiservices.sdk.adaptivebrightness.callback.AdaptiveBrightnessCallback
import com.motorola.aiservices.sdk.adaptivebrightness.message.AdaptiveBrightnessMessagePreparing
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable

class AdaptiveBrightnessModel(private val context: Context) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = AdaptiveBrightnessMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)

    /**
     * Set by bindToService and read by every result handler; while it is null, the safe calls drop
     * results without notifying anyone.
     */
    private var adaptiveBrightnessCallback: AdaptiveBrightnessCallback? = null
    /**
     * Kept so unbindFromService can dispose the state subscription and stop further onBindResult
     * calls.
     */
    private var connectObservable: Disposable? = null

    /**
     * Receives replies to training requests and forwards only the control points, not the whole
     * result object.
     */
    private fun onTrainingResult(result: AdaptiveBrightnessTrainingResult) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onTrainingResult")
        adaptiveBrightnessCallback?.onTrainingResult(result.controlPoints)
    }

    private fun onConfigResult(result: AdaptiveBrightnessConfigResult) {}

    /**
     * Reset replies arrive as a training result, so the callback also gets a control point list
     * here.
     */
    private fun onResetResult(result: AdaptiveBrightnessTrainingResult) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onResetResult")
        adaptiveBrightnessCallback?.onResetResult(result.controlPoints)
    }

    private fun onResult(result: Float) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onResult")
        adaptiveBrightnessCallback?.onAdaptiveBrightnessResult(result)
    }

    private fun onTrainingError(result: ErrorInfo?) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onTrainingError")
        adaptiveBrightnessCallback?.onTrainingError(result)
    }

    private fun onError(result: ErrorInfo?) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onError")
        adaptiveBrightnessCallback?.onAdaptiveBrightnessError(result)
    }

    private fun onResetError(result: ErrorInfo?) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onTrainingError")
        adaptiveBrightnessCallback?.onResetError(result)
    }

    /**
     * The callback is stored before binding so replies to any request can reach it; isAracast and
     * unmanagedModelVersion are passed unchanged to the connection's bind.
     */
    fun bindToService(
        callback: AdaptiveBrightnessCallback,
        isAracast: Boolean = false,
        unmanagedModelVersion: Int? = null
    ) {
        adaptiveBrightnessCallback = callback

        connection.bindToService(UseCase.ADAPTIVE_BRIGHTNESS.intent, isAracast, unmanagedModelVersion)
        // State errors are only logged here and are not forwarded to the callback.
        connectObservable = connection.state.subscribe(
            { callback.onBindResult(it) },
            { Log.e(Logger.tag, "Exception on bind state update: ${it.message}") }
        )
    }

    /**
     * Returns the current model status.
     */
    val status: AiStatus
        get() = dataProvider.getModelStatus(UseCase.ADAPTIVE_BRIGHTNESS).status

    /**
     * Returns the model version available.
     */
    val version: String
        get() = dataProvider.getModelVersion(UseCase.ADAPTIVE_BRIGHTNESS).version

    fun resetModel() {
        val message = messagePreparing.prepareResetMessage(
            this::onResetResult,
            this::onResetError,
            context
        )
        // The binder is read through a safe call, so if it is null the message is not sent and the
        // caller gets no error.
        connection.binder?.send(message)
    }

    /**
     * Copies each control point's lux and nits into config data in list order, so an empty list
     * sends an empty configuration. Only a result handler is passed, with no error handler.
     */
    fun setBrightnessConfiguration(config: ArrayList<AdaptiveBrightnessControlPoint>) {
        val brightnessConfig = arrayListOf<AdaptiveBrightnessConfigData>()
        config.forEach {
            brightnessConfig.add(
                AdaptiveBrightnessConfigData(
                    it.lux,
                    it.nits
                )
            )
        }
        val message = messagePreparing.prepareBrightnessConfigMessage(
            this::onConfigResult,
            brightnessConfig,
            context
        )
        connection.binder?.send(message)
    }

    /**
     * Passes context by name because isAracast and doReset are left to the preparer's defaults.
     */
    fun sendAdaptiveBrightnessData(data: ArrayList<AdaptiveBrightnessTrainingData>) {
        val message = messagePreparing.prepareTrainingDataMessage(
            this::onTrainingResult,
            this::onTrainingError,
            data,
            context = context
        )
        connection.binder?.send(message)
    }

    /**
     * Same as the other overload, but sets isAracast and doReset explicitly for this request.
     */
    fun sendAdaptiveBrightnessData(data: ArrayList<AdaptiveBrightnessTrainingData>, isAracast: Boolean, doReset: Boolean) {
        val message = messagePreparing.prepareTrainingDataMessage(
            this::onTrainingResult,
            this::onTrainingError,
            data,
            isAracast,
            doReset,
            context
        )
        connection.binder?.send(message)
    }

    /**
     * Sends one lux reading; the reply reaches the callback through onResult as a Float.
     */
    fun applyAdaptiveBrightness(luxValue: Float) {
        val message = messagePreparing.prepareMessage(
            luxValue,
            this::onResult,
            this::onError,
            context
        )
        connection.binder?.send(message)
    }

    /**
     * Reports DISCONNECTED before unbinding. The callback field is not cleared, so it can still
     * receive later replies.
     */
    fun unbindFromService() {
        adaptiveBrightnessCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

}

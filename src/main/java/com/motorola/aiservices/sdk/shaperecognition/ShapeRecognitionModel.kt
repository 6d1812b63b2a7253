package com.motorola.aiservices.sdk.shaperecognition

import android.content.Context
import android.util.Log
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionParams
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionResult
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import com.motorola.aiservices.sdk.shaperecognition.callback.ShapeRecognitionCallback
import com.motorola.aiservices.sdk.shaperecognition.message.ShapeRecognitionMessagePreparing
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Class to communicate with Shape Recognition use case.
 */
public class ShapeRecognitionModel(context: Context) {

    private var shapeRecognitionCallback: ShapeRecognitionCallback? = null

    private val connection = AiServiceConnectionMessengerImpl(context)

    private val messagePreparing = ShapeRecognitionMessagePreparing()

    private val dataProvider = AiServiceDataProvider(context)

    /**
     * Bind to service through the intent. The [callback] receives the connection state updates.
     */
    public fun bindToService(callback: ShapeRecognitionCallback, autoRebind: Boolean = false, bindTimeout: Int? = null) {
        // Kept so that the private result and error handlers can reach the caller after binding.
        shapeRecognitionCallback = callback
        connection.bindToService(UseCase.SHAPE_RECOGNITION.intent, autoRebind, bindTimeout)
        // Each call disposes the previous subscription before storing the new one.
        connectObservable?.dispose()
        connectObservable = connection.state.subscribe(
            { callback.onBindResult(it) },
            { Log.w(Logger.tag, "Exception on bind state update: ${it.message}") }
        )
    }

    /**
     * Sends a Shape Recognition request with [params] to the bound service.
     * Use it after binding to the service through bindToService
     */
    public fun applyShapeRecognition(params: ShapeRecognitionParams) {
        val msg = messagePreparing
            .prepareShapeRecognitionMessage(params, this::onResult, this::onError)

        // When no binder is present the message is not sent and no error callback is raised.
        connection.binder?.send(msg)
    }

    /**
     * Gets the model status.
     */
    public fun getStatus(): AiStatus =
        dataProvider.getModelStatus(UseCase.SHAPE_RECOGNITION).status

    /**
     * Gets the model version.
     */
    public fun getVersion(): String =
        dataProvider.getModelVersion(UseCase.SHAPE_RECOGNITION).version

    /**
     * Unbind from service and close the connection
     */
    public fun unbindFromService() {
        // Told before the connection is closed, so the caller sees DISCONNECTED even if the state
        // stream stays silent.
        shapeRecognitionCallback?.onBindResult(AIConnectionState.DISCONNECTED)

        connection.unbindFromService()
        connectObservable?.dispose()
    }

    private fun onError(info: ErrorInfo?) {
        shapeRecognitionCallback?.onShapeRecognitionError(info)
    }

    private fun onResult(payload: ShapeRecognitionResult) {
        // A new ShapeRecognitionResult is built from the type and lines fields, so any other data
        // in the payload does not reach the callback.
        shapeRecognitionCallback?.onShapeRecognitionResult(
            ShapeRecognitionResult(payload.type, payload.lines)
        )
    }

    /**
     * Only set by bindToService; stays null before the first bind.
     */
    private var connectObservable: Disposable? = null
}

/*
 * Wraps a messenger connection to the service for drawing classification. bindToService stores the
 * callback, binds with the use case's intent and forwards connection states to the callback.
 * applyDrawClassification sends a bitmap whose reply reaches onResult or onError.
 * unbindFromService reports DISCONNECTED, unbinds and stops the state forwarding. Status and
 * version come from the data provider, not from the connection.
 */
package com.motorola.aiservices.sdk.drawing

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.drawing.callback.DrawingClassificationCallback
import com.motorola.aiservices.sdk.drawing.message.DrawingMessagePreparing
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable

class DrawingModel(private val context: Context) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = DrawingMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Set by bindToService and kept after unbinding; results and errors are dropped while it is
     * null.
     */
    private var drawingCallback: DrawingClassificationCallback? = null
    private var connectObservable: Disposable? = null

    private fun onError(info: ErrorInfo?) {
        drawingCallback?.onDrawingError(info)
    }

    /**
     * A null list passes null to the callback; otherwise only the first label is forwarded.
     */
    private fun onResult(results: List<String>?) {
        drawingCallback?.onDrawingClassificationResult(results?.first())
    }

    fun applyDrawClassification(image: Bitmap) {
        val message = messagePreparing.prepareMessage(
            image, ::onResult, ::onError,
            context = context
        )
        // When the binder is null the message is skipped, so no result or error reaches the
        // callback.
        connection.binder?.send(message)
    }

    fun bindToService(
        callback: DrawingClassificationCallback,
        useFallbackToRemoteConnection: Boolean = false,
        timeout: Int? = null,
    ) {
        // Stored first so that replies to later classification messages have a callback to reach.
        drawingCallback = callback
        connection.bindToService(
            UseCase.DRAWING_CLASSIFICATION.intent,
            useFallbackToRemoteConnection,
            timeout,
        )
        // Forwards connection state changes to the callback given here and logs stream errors
        val observer = LambdaObserver<AIConnectionState>(
            { callback.onBindResult(it) },
            { Log.e(Logger.tag, "Exception on bind state update: " + it.message) }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        connection.state.subscribe(observer)
        // Kept so unbindFromService can dispose the subscription.
        connectObservable = observer
    }

    fun getStatus(): AiStatus {
        return dataProvider.getModelStatus(UseCase.DRAWING_CLASSIFICATION).status
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.DRAWING_CLASSIFICATION).version
    }

    fun unbindFromService() {
        // Notifies the callback directly before unbinding, and the dispose below then stops
        // further state updates from reaching it.
        drawingCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }
}

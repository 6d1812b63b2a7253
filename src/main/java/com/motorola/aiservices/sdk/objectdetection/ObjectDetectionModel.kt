package com.motorola.aiservices.sdk.objectdetection

import a0.f_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.RemoteException
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.objectdetection.callback.ObjectDetectionCallback
import com.motorola.aiservices.sdk.objectdetection.message.ObjectDetectionMessagePreparing
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import java.io.IOException

/**
 * Client side interface for object detection model. Contains methods for
 * binding and unbinding of the model service and to register callback for the
 * connection and applying model on the input bitmap.
 */
class ObjectDetectionModel(private val context: Context) {

    /**
     * Connection interface to manage the connections with the AI service.
     */
    private val connection = AiServiceConnectionMessengerImpl(context)

    /**
     * Callback interface for receiving errors and results from the object detection models.
     */
    private var objectDetectionCallback: ObjectDetectionCallback? = null

    /**
     * Helper for preparing the messages that are sent to the service.
     */
    private val messagePreparing = ObjectDetectionMessagePreparing()

    /**
     * Answers status and version queries for the object detection use case.
     */
    private val dataProvider = AiServiceDataProvider(context)

    /**
     * Held so unbindFromService can dispose of the bind state subscription.
     */
    private var connectObservable: Disposable? = null

    /**
     * Errors are dropped if no callback has been registered through bindToService.
     */
    private fun onError(info: ErrorInfo) {
        objectDetectionCallback?.onObjectDetectionError(info)
    }

    private fun onResult(result: List<Rect>) {
        objectDetectionCallback?.onObjectDetectionResult(result)
    }

    /**
     * API for applying the object detection model on the input bitmap.
     *
     * @param content the bitmap on which the model will be applied to.
     */
    @Throws(RemoteException::class)
    fun applyObjectDetection(content: Bitmap) {
        // The result and error lambdas read objectDetectionCallback when the reply arrives, so
        // they reach whichever callback is set at that time.
        val message = messagePreparing.prepareObjectDetectionMessage(
            content,
            { result ->
                onResult(result)
            },
            {
                onError(it)
            },
            context
        )
        // If the service is not bound the binder is null and the message is silently not sent.
        connection.binder?.send(message)
    }

    /**
     * @param callback  callback to be called when bind result is received (callback is also called on service disconnection).
     * @param shouldBind binding flag passed to the connection
     * @param timeoutMs optional timeout on binding
     */
    fun bindToService(
        callback: ObjectDetectionCallback,
        shouldBind: Boolean = false,
        timeoutMs: Int? = null
    ) {
        // Stored before binding so results and errors from later requests have a target.
        this.objectDetectionCallback = callback
        connection.bindToService(
            UseCase.OBJECT_DETECTION.intent, shouldBind, timeoutMs
        )

        // The state stream forwards each connection change to the callback; stream errors are only
        // logged.
        val state = connection.state
        // Observer forwarding bind state updates to the callback and logging errors
        val observer = LambdaObserver(
            { bindState: AIConnectionState -> callback.onObjectDetectionBindResult(bindState) },
            { e: Throwable ->
                f_2.w("Exception on bind state update: ", e.message, Logger.tag)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        // Each call subscribes a new observer and replaces the stored one, so only the latest can
        // be disposed by unbindFromService.
        state.subscribe(observer)
        connectObservable = observer
    }

    /**
     * Get the status of the object detection model.
     */
    @Throws(IOException::class)
    fun getStatus(): AiStatus = dataProvider.getModelStatus(UseCase.OBJECT_DETECTION).status

    /**
     * Get the version of the object detection model.
     */
    fun getVersion() = dataProvider.getModelVersion(UseCase.OBJECT_DETECTION).version

    /**
     * Unbind from the object detection service and release resources.
     */
    fun unbindFromService() {
        // DISCONNECTED is reported before unbinding, so the callback learns of it even if no state
        // update follows.
        objectDetectionCallback?.onObjectDetectionBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // Disposing last keeps the observer attached while the connection is torn down.
        connectObservable?.dispose()
    }
}

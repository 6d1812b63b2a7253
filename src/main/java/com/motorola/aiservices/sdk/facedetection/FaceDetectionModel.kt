package com.motorola.aiservices.sdk.facedetection

import android.content.Context
import android.graphics.Bitmap
import logging.AppLog
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.facedetection.callback.FaceDetectionCallback
import com.motorola.aiservices.sdk.facedetection.message.FaceDetectionMessagePreparing
import com.motorola.aiservices.sdk.facedetection.model.MlFaceDetectionResult
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

class FaceDetectionModel(
    private val context: Context,
) {

    private val connection = AiServiceConnectionMessengerImpl(context = context)

    private val messagePreparing =
        FaceDetectionMessagePreparing()

    private var faceDetectionCallback: FaceDetectionCallback? = null

    /**
     * Subscription to connection state changes; disposed when unbinding from the service.
     */
    private var connectObservable: Disposable? = null

    private val dataProvider = AiServiceDataProvider(context = context)

    /**
     * This function is called when model results received from AI service.
     */
    private fun onResult(result: MlFaceDetectionResult) {
        faceDetectionCallback?.onFaceDetectionResult(result)
    }

    /**
     * This function is called when error is occurred while face detection execution at AI service.
     */
    private fun onError(error: ErrorInfo?) {
        faceDetectionCallback?.onFaceDetectionError(error)
    }

    /**
     * This function is called to start face detection.
     */
    fun applyFaceDetection(param: Bitmap) {
        val message = messagePreparing.prepareMessage(
            param = param,
            onResult = ::onResult,
            onError = ::onError,
            context = context
        )
        val binder = connection.binder
        // If the service is not bound yet, binder is null and the request is dropped without
        // calling onError.
        binder?.send(message)
    }

    /**
     * Binds to the face detection AI service and reports connection state changes to [callback].
     */
    fun bindToService(callback: FaceDetectionCallback) {
        faceDetectionCallback = callback
        // Binding starts before the state subscription, so any state the connection emits only
        // before subscribe is not seen here.
        connection.bindToService(UseCase.FACE_DETECTION.intent)
        val state = connection.state
        val observer = LambdaObserver<AIConnectionState>(
            { connectionState -> callback.onBindResult(connectionState) },
            { exception -> AppLog.w("Exception on bind state update: ", exception.message, Logger.tag) }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        state.subscribe(observer)
        // Kept so unbindFromService can dispose it; a second bind overwrites it and the earlier
        // subscription is never disposed.
        connectObservable = observer
    }

    /**
     * This function is called to get status of the face detection model.
     */
    fun getStatus(): AiStatus {
        return dataProvider.getModelStatus(UseCase.FACE_DETECTION).status
    }

    /**
     * This function is called to get version of the face detection model.
     */
    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.FACE_DETECTION).version
    }

    /**
     * Unbinds from the face detection AI service connection.
     */
    fun unbindFromService() {
        // DISCONNECTED is reported directly before unbinding, and the state subscription is
        // disposed last.
        faceDetectionCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }
}

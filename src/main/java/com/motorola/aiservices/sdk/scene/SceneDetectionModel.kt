/*
 * Wraps a messenger-based connection to the scene detection service. bindToService stores the
 * caller's callback, starts the bind and forwards each connection state to that callback.
 * applySceneDetection then encodes a bitmap into a message whose reply handler routes the outcome
 * back through onResult or onError. The stored callback serves both result delivery and unbind
 * notification. Status and version queries go through the data provider instead.
 */
package com.motorola.aiservices.sdk.scene

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import com.motorola.aiservices.sdk.scene.callback.SceneDetectionCallback
import com.motorola.aiservices.sdk.scene.message.SceneDetectionMessagePreparing
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Scene detection model class.
 */
class SceneDetectionModel(private val context: Context) {

    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = SceneDetectionMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Null until bindToService runs; results and errors arriving before then are dropped by the
     * safe calls.
     */
    private var sceneCallback: SceneDetectionCallback? = null
    private var connectObservable: Disposable? = null

    private fun onError(error: ErrorInfo) {
        sceneCallback?.onSceneDetectionError(error)
    }

    private fun onResult(result: String?, confidence: Float?) {
        sceneCallback?.onSceneDetectionResult(result, confidence)
    }

    fun applySceneDetection(image: Bitmap) {
        val message = messagePreparing
            .prepareSceneDetectionMessage(
                image,
                ::onResult,
                ::onError,
                context,
            )
        // If the connection has no binder, the message is not sent, although the image was already
        // copied into shared memory.
        connection.binder?.send(message)
    }

    fun bindToService(
        callback: SceneDetectionCallback,
        isWaitingForBind: Boolean = false,
        bindTimeoutMs: Int? = null,
    ) {
        sceneCallback = callback
        connection.bindToService(
            UseCase.SCENE_DETECTION.getIntent(),
            isWaitingForBind,
            bindTimeoutMs,
        )
        // Each emitted connection state goes to the callback; a stream error is only logged at
        // warning level, not reported to the caller.
        connectObservable =
            connection
                .state
                .subscribe({ callback.onBindResult(it) }, { e: Throwable ->
                    Log.w(Logger.tag, "Exception on bind state update: " + e.message)
                })
    }

    fun getStatus(): AiStatus = dataProvider.getModelStatus(UseCase.SCENE_DETECTION).status

    fun getVersion(): String = dataProvider.getModelVersion(UseCase.SCENE_DETECTION).version

    fun unbindFromService() {
        // DISCONNECTED is reported before unbinding, and the subscription is disposed last, so it
        // still forwards states emitted while unbinding.
        sceneCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }
}

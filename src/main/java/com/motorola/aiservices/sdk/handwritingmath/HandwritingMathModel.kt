/*
 * Client-side entry point for handwriting math recognition. bindToService stores the callback,
 * binds the messenger connection and forwards connection state changes to the callback.
 * applyHandwritingRecognition sends a prepared message through the bound binder. The reply comes
 * back through onResult or onError to the stored callback. unbindFromService reports DISCONNECTED,
 * unbinds and stops the state subscription. getStatus and getVersion read from the data provider
 * and do not use the connection.
 */
package com.motorola.aiservices.sdk.handwritingmath

import android.content.Context
import android.util.Log

import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handwritingmath.callback.HandwritingMathCallback
import com.motorola.aiservices.sdk.handwritingmath.message.HandwritingMathMessagePreparing
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider

import io.reactivex.rxjava3.disposables.Disposable

import java.util.ArrayList

class HandwritingMathModel(private val context: Context) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = HandwritingMathMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)

    private var connectObservable: Disposable? = null

    private var handwritingCallback: HandwritingMathCallback? = null

    /**
     * If no binder is connected yet, the safe call skips the send, and no result or error callback
     * fires for these segments.
     */
    fun applyHandwritingRecognition(segments: ArrayList<ArrayList<Float>>) {
        messagePreparing
            .prepareHandwritingMessage(
                segments,
                ::onResult,
                ::onError,
                context
            ).also { connection.binder?.send(it) }
    }

    /**
     * canCreate and timeout are passed straight to the connection; their defaults are false and
     * null.
     */
    fun bindToService(callback: HandwritingMathCallback, canCreate: Boolean = false, timeout: Int? = null) {
        handwritingCallback = callback
        connection.bindToService(
            UseCase.HANDWRITING_MATH.intent,
            canCreate,
            timeout
        )
        // Forward connection state updates to the callback; failures are only logged
        connectObservable = connection.state.subscribe(
            { state -> callback.onBindResult(state) },
            { error ->
                val errorMessage = error.message
                // Errors in the state stream are only logged and never reach the callback.
                Log.w(Logger.tag, "Exception on bind state update: $errorMessage")
            }
        )
    }

    fun getStatus(): AiStatus {
        val useCase = UseCase.HANDWRITING_MATH
        val model = dataProvider.getModelStatus(useCase)
        return model.status
    }

    fun getVersion(): String {
        val useCase = UseCase.HANDWRITING_MATH
        val version = dataProvider.getModelVersion(useCase)
        return version.version
    }

    /**
     * The callback is told DISCONNECTED before the unbind starts, and the callback reference is
     * kept afterwards.
     */
    fun unbindFromService() {
        handwritingCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    /**
     * errorInfo may be null and is forwarded unchanged.
     */
    private fun onError(errorInfo: ErrorInfo?) {
        handwritingCallback?.onHandwritingMathError(errorInfo)
    }

    private fun onResult(result: String?) {
        handwritingCallback?.onHandwritingMathResult(result)
    }
}

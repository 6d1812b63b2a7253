/*
 * Wraps the object extraction service for an app. bindToService connects and relays connection
 * state to an ObjectExtractionCallback, applyObjectExtraction sends requests over that connection,
 * and replies come back through onResult and onError to the same callback. The callback and the
 * state subscription are kept as fields so unbindFromService can notify the one and dispose the
 * other. Status and version are read separately through AiServiceDataProvider.
 */
package com.motorola.aiservices.sdk.objectextraction

import android.content.Context
import android.os.RemoteException
import com.motorola.aiservices.controller.objectextraction.model.ObjectExtractionParams
import com.motorola.aiservices.controller.objectextraction.model.ObjectExtractionResult
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.languageidentifier.ModelResultDispatcher
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.objectextraction.callback.ObjectExtractionCallback
import com.motorola.aiservices.sdk.objectextraction.message.ObjectExtractionMessagePreparing
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import logging.AppLog
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import java.io.IOException

class ObjectExtractionModel(
    private val context: Context
) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = ObjectExtractionMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Set by bindToService; results and errors arriving while it is null are dropped.
     */
    private var objectExtractionCallback: ObjectExtractionCallback? = null
    private var connectObservable: Disposable? = null

    @Throws(RemoteException::class)
    fun applyObjectExtraction(content: ObjectExtractionParams) {
        // If no binder is available yet, the safe call skips sending, so neither callback method
        // is invoked for this request.
        connection.binder?.send(
            messagePreparing.prepareObjectExtractionMessage(
                content,
                ::onResult,
                ::onError,
                context
            )
        )
    }

    fun bindToService(
        callback: ObjectExtractionCallback,
        differentBinder: Boolean = false,
        connectionTimeOut: Int? = null
    ) {
        objectExtractionCallback = callback
        connection.bindToService(
            UseCase.OBJECT_EXTRACTION.intent,
            differentBinder,
            connectionTimeOut
        )
        // Forward connection state changes to the callback and keep the subscription for later disposal
        val stateObserver = LambdaObserver<AIConnectionState>(
            ModelResultDispatcher(11) { state: AIConnectionState ->
                callback.onObjectExtractionBindResult(state)
            },
            ModelResultDispatcher(12) { ex: Throwable ->
                AppLog.w("Exception on bind state update: ", ex.message, Logger.tag)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        // LambdaObserver takes its handlers in the order next, error, complete, subscribe. Each
        // emitted state goes to the callback, a stream error is only logged as a warning, and
        // completion and subscription do nothing.
        connection.state.subscribe(stateObserver)
        // The observer itself is the Disposable, stored so unbindFromService can end the
        // subscription.
        connectObservable = stateObserver
    }

    @Throws(IOException::class)
    fun getStatus(): AiStatus {
        // Status comes from the data provider rather than through the messenger connection.
        return dataProvider.getModelStatus(UseCase.OBJECT_EXTRACTION).status
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.OBJECT_EXTRACTION).version
    }

    fun unbindFromService() {
        // The callback hears DISCONNECTED directly, before unbinding, and the state subscription
        // is disposed last. The callback field itself stays set.
        objectExtractionCallback?.onObjectExtractionBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    private fun onResult(result: ObjectExtractionResult?) {
        objectExtractionCallback?.onObjectExtractionResult(result)
    }

    private fun onError(error: ErrorInfo?) {
        objectExtractionCallback?.onObjectExtractionError(error)
    }
}

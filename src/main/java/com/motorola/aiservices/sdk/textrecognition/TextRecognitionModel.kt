/*
 * Runs text recognition against a bound AI service. bindToService stores the caller's callback,
 * binds using the use case's intent and forwards connection-state updates to that callback.
 * applyTextRecognition then builds a request message and sends it through the connection's binder.
 * Replies come back through onResult and onError, which pass them to the stored callback.
 * unbindFromService reports DISCONNECTED, unbinds and drops the state subscription. Status and
 * version are read from the data provider, not over the connection.
 */
package com.motorola.aiservices.sdk.textrecognition

import android.content.Context
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import com.motorola.aiservices.sdk.textrecognition.callback.TextRecognitionCallback
import com.motorola.aiservices.sdk.textrecognition.message.TextRecognitionMessagePreparing
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionParams
import com.motorola.aiservices.sdk.textrecognition.model.TextRecognitionResult
import io.reactivex.rxjava3.disposables.Disposable
import logging.AppLog

internal class TextRecognitionModel(
    private val context: Context
) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = TextRecognitionMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)

    /**
     * Set by bindToService and read by the reply paths; until it is set, results and errors are
     * dropped.
     */
    private var textRecognitionCallback: TextRecognitionCallback? = null
    private var connectObservable: Disposable? = null

    private fun onResult(result: TextRecognitionResult) {
        textRecognitionCallback?.onTextRecognitionResult(result)
    }

    private fun onError(error: ErrorInfo?) {
        textRecognitionCallback?.onTextRecognitionError(error)
    }

    fun applyTextRecognition(params: TextRecognitionParams) {
        val message = messagePreparing.prepareMessage(
            params,
            ::onResult,
            ::onError,
            context
        )

        // If binder is null, the message is not sent and neither callback is ever called.
        connection.binder?.send(message)
    }

    fun bindToService(
        callback: TextRecognitionCallback
    ) {
        textRecognitionCallback = callback

        connection.bindToService(UseCase.TEXT_RECOGNITION.intent)

        // Only the latest subscription is kept; calling bindToService again disposes the earlier
        // one.
        connectObservable?.dispose()
        connectObservable = connection.state.subscribe(
            { state -> callback.onBindResult(state) },
            { error ->
                val tag = Logger.tag
                AppLog.log("Exception on bind state update: ", error.message, tag)
            }
        )
    }

    fun unbindFromService() {
        // Reported here before the subscription is disposed. The callback stays set, so a reply
        // that arrives later is still delivered to it.
        textRecognitionCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()

        connectObservable?.dispose()
    }

    fun getStatus(): AiStatus {
        return dataProvider.getModelStatus(UseCase.TEXT_RECOGNITION).status
    }

    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.TEXT_RECOGNITION).version
    }
}

/*
 * Wraps a messenger connection to an AI service for the text similarity use case. bindToService
 * stores the caller's callback, starts the bind and subscribes to connection state, passing every
 * state to that callback. The three request methods build messages with
 * TextSimilarityMessagePreparing, attach private result and error handlers, and send them through
 * the connection's binder. Those handlers forward replies to the stored callback, so bindToService
 * must run before any request. Status and version bypass the connection and are read through
 * AiServiceDataProvider.
 */
package com.motorola.aicore.sdk.textsimilarity

import android.content.Context
import android.os.RemoteException
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import com.motorola.aicore.sdk.textsimilarity.callback.TextSimilarityCallback
import com.motorola.aicore.sdk.textsimilarity.message.TextSimilarityMessagePreparing
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

class TextSimilarityModel(private val context: Context) {

    private val connection: AiCoreConnectionMessengerImpl = AiCoreConnectionMessengerImpl(context)

    private val messagePreparing: TextSimilarityMessagePreparing = TextSimilarityMessagePreparing()

    /**
     * Set only in bindToService; while it is null, every result, progress update and error is
     * dropped by the safe calls below.
     */
    private var textSimilarityCallback: TextSimilarityCallback? = null

    /**
     * Keeps the state observer so unbindFromService can stop state updates by disposing it.
     */
    private var connectObservable: Disposable? = null

    private val dataProvider = AiServiceDataProvider(context)

    fun bindToService(callback: TextSimilarityCallback, logFile: Boolean = true, timeoutToExitInSeconds: Int? = null) {
        this.textSimilarityCallback = callback
        connection.bindToService(
            UseCase.TEXT_SIMILARITY.getIntent(),
            logFile,
            timeoutToExitInSeconds
        )
        // Observer that reports connection state changes and subscription errors to the callback
        val observer = LambdaObserver(
            { state: AIConnectionState ->
                callback.onBindResult(state)
            },
            { e: Throwable ->
                Log.e(Logger.tag, "SDK Exception on subscribe: " + e.message)
                // Subscription failures are mapped to ERROR, so the caller learns of them through
                // the same onBindResult method as normal state changes.
                callback.onBindResult(AIConnectionState.ERROR)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        connection.state.subscribe(observer)
        // Each call to bindToService replaces this reference with the newest observer.
        connectObservable = observer
    }

    /**
     * unbind the connection to TextSimilarity service (AI Service)
     */
    fun unbindFromService() {
        // DISCONNECTED is reported directly, before unbinding, instead of waiting for the state
        // stream, which is disposed afterwards.
        textSimilarityCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    @Throws(RemoteException::class)
    fun calculateEmbeddingsAndStoreData(data: String) {
        if (Logger.DEBUG) Log.d(Logger.tag, "putIndDataSDK")

        val msg = messagePreparing.prepareCalcEmbeddingsDataMessage(
            ::onEmbeddingsCalculatedResult, // This callback would handle both success and failure
            InputData(
                command = "calculate_embeddings",
                data = DataContainer(listOf(data))
            ),
            ::onError
        )
        // If binder is null, the message is not sent, nothing is thrown and no callback fires.
        connection.binder?.send(msg)
    }

    @Throws(RemoteException::class)
    fun getTypedAnswer(query: String) {
        val msg = messagePreparing.prepareGetTypedAnswerMessage(
            query,
            ::onTypedAnswerResult, // This callback would handle both success and failure
            ::onError
        )
        connection.binder?.send(msg)
    }

    @Throws(RemoteException::class)
    fun cleanData(){
        val msg = messagePreparing.prepareCleanDataMessage(
            ::onDataClean, // This callback would handle both success and failure
            ::onError
        )
        connection.binder?.send(msg)
    }

    // Return the status of TextSimilarity use case
    fun getStatus(): AiStatus {
        val useCaseInfo = dataProvider.getModelStatus(UseCase.TEXT_SIMILARITY)
        return useCaseInfo.status
    }

    fun getVersion(): String {
        val useCaseInfo = dataProvider.getUseCaseInfo(UseCase.TEXT_SIMILARITY)
        return useCaseInfo.version
    }

    private fun onDataClean(type: Boolean?) {
        // The flag is passed through unchanged, including null.
        textSimilarityCallback?.onDataCleaned(type)
    }

    private fun onEmbeddingsCalculatedResult(data: OutputData) {
        if (Logger.DEBUG) Log.d(Logger.tag, "onTrainingResult" + data.status)
        val status = data.status
        // For example, status "progress" with text ["42"] reports 42. A null or empty text list
        // falls back to "0" and reports 0. Text that is not an integer makes toInt throw
        // NumberFormatException.
        if (status == "success") {
            textSimilarityCallback?.onEmbeddingsCalculatedAndStored(true)
        } else if (status == "progress") {
            textSimilarityCallback?.onEmbeddingCalcProgressUpdated((data.data?.text?.firstOrNull() ?: "0").toInt())
        } else {
            // Any other status, including null, is reported as a failed calculation.
            textSimilarityCallback?.onEmbeddingsCalculatedAndStored(false)
        }
    }

    private fun onTypedAnswerResult(data: OutputData) {
        // The raw OutputData goes to the callback unparsed, whatever its status.
        textSimilarityCallback?.onTypedAnswerResult(data)
    }

    private fun onError(e: Exception?) {
        textSimilarityCallback?.onError(e)
    }

}

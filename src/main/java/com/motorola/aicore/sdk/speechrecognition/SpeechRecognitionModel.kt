package com.motorola.aicore.sdk.speechrecognition

import android.content.Context
import android.os.RemoteException
import logging.AppLog
import com.motorola.aicore.apibridge.dataV1.BlobData
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.controller.IRemoteServiceCallBack
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AICoreConnectionAIDLImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import com.motorola.aicore.sdk.speechrecognition.callback.SpeechRecognitionCallback
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver

/**
 * Top-level class exposed to consumer apps to provide speech recognition functionality.
 * @see [SpeechRecognitionCallback] to observe results.
 * @see [applySpeechRecognition] to apply speech recognition to a list of [BlobData].
 * @property connection [AICoreConnectionAIDLImpl] for bind / unbind logic to the AICore Service.
 * @sample // invoke speech recognition
 * var speechRecModel: SpeechRecognitionModel? = null
 * speechRecModel?.applySpeechRecognition(
 *   listOf(BlobData("file", "/some/file/path")))
 * // be sure to unbind before quitting
 * speechRecModel?.unbindFromService()
 */
class SpeechRecognitionModel(context: Context) {
    private var connectObservable: Disposable? = null
    private var speechRecognitionCallback: SpeechRecognitionCallback? = null
    internal val connection = AICoreConnectionAIDLImpl(context)

    private val dataProvider = AiServiceDataProvider(context)

    /**
     * The service may call back with null; those calls are dropped and never reach the consumer
     * callback.
     */
    internal var asrCallback: IRemoteServiceCallBack = object : IRemoteServiceCallBack.Stub() {
        override fun onResult(data: OutputData?) {
            data?.run(this@SpeechRecognitionModel::onResult)
        }
    }

    /**
     * Handler function to process AICore Service errors and redirect to [callback]'s
     * [SpeechRecognitionCallback.onSpeechRecognitionError].
     * @param e [Exception] as an error from the Service.
     */
    private fun onError(e: Exception) {
        // Does nothing if no callback has been set through bindToService yet.
        speechRecognitionCallback?.onSpeechRecognitionError(e)
    }

    /**
     * Handler function to process [OutputData] results from the Service and redirect
     * to [callback]'s [SpeechRecognitionCallback.onSpeechRecognitionResult].
     * @param outputData [OutputData] as a result from the Service.
     */
    private fun onResult(outputData: OutputData) {
        speechRecognitionCallback?.onSpeechRecognitionResult(outputData)
    }

    /**
     * Apply speech recognition to a [list][BlobData] via the
     * [AI Core Service][com.motorola.aicore.controller.RemoteService].
     * Results will be returned to the [callback] provided in [bindToService].
     * @param content [list][BlobData] file paths to apply speech recognition to,
     * e.g. BlobData("file:///path/to/audio1.aac", "blob1.aac"),
     * @return a [Long] jobId associated with this action.
     */
    @Throws(RemoteException::class)
    fun applySpeechRecognition(content: List<BlobData>): Long {
        // The job id is allocated even when no service is connected, so the caller still gets an
        // id but nothing is sent.
        val jobId = dataProvider.getNewJobId()
        // A null service means the input is silently skipped; no error is reported to the
        // callback.
        connection.iRemoteService?.run {
            sendInputData(
                InputData(
                    "",
                    jobId = jobId,
                    data = DataContainer(blobData = content)
                )
            )
        }
        return jobId
    }

    /**
     * Binds to the [com.motorola.aicore.controller.RemoteService].
     * @see [AICoreConnectionAIDLImpl.bindToService]
     * @param callback [SpeechRecognitionCallback] to get results and state from the main SDK flow.
     * @param isBundledLib [Boolean] passed on to the connection.
     * @param defaultType [Integer] default type passed on to the connection, or null.
     */
    fun bindToService(
        callback: SpeechRecognitionCallback,
        isBundledLib: Boolean = false,
        defaultType: Int? = null
    ) {
        // Stored before binding so results that arrive during or right after binding have a
        // callback to reach.
        speechRecognitionCallback = callback
        connection.bindToService(
            intent = UseCase.SPEECH_RECOGNITION.getIntent(),
            isBundledLib = isBundledLib,
            defaultType = defaultType
        )
        val observer = LambdaObserver(
            { state: AIConnectionState ->
                callback.onBindResult(state)
                // The result listener is registered on each state change, after the consumer has
                // been told the new state; no listener is added while the service is still null.
                connection.iRemoteService?.addOnResultListener(asrCallback)
            },
            { e: Throwable ->
                AppLog.logMessage("SDK Exception on subscribe: ", e.message, Logger.tag)
                // Subscription failures are reported to the consumer as an ERROR state rather than
                // thrown.
                callback.onBindResult(AIConnectionState.ERROR)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        connection.state.subscribe(observer)
        // Kept so unbindFromService can stop receiving state updates.
        connectObservable = observer
    }

    /**
     * Returns the status of SPEECH RECOGNITION [UseCase].
     * @return [AiStatus] of [UseCase.SPEECH_RECOGNITION].
     */
    fun getStatus(): AiStatus {
        // Queries the provider each call; no status is cached here.
        return dataProvider.getModelStatus(UseCase.SPEECH_RECOGNITION).status
    }

    /**
     * Unbinds from the [com.motorola.aicore.controller.RemoteService],
     * no more communication will be possible after this point.
     * @see [AICoreConnectionAIDLImpl.unbindFromService]
     */
    @Throws(RemoteException::class)
    fun unbindFromService() {
        // The consumer is told DISCONNECTED before the connection is torn down.
        speechRecognitionCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // Runs after unbinding, so it only has an effect if the connection still returns a service
        // at that point.
        connection.iRemoteService?.removeOnResultListener()
        // Disposing last stops state callbacks that could otherwise add the result listener again.
        connectObservable?.dispose()
    }

}

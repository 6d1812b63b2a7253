package com.motorola.aiservices.sdk.livetranscription

import android.content.Context
import android.util.Log
import com.motorola.aiservices.controller.livetranscription.model.LiveTranscriptionParams
import com.motorola.aiservices.controller.livetranscription.model.LiveTranscriptionResult
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.livetranscription.callback.LiveTranscriptionCallback
import com.motorola.aiservices.sdk.livetranscription.message.LiveTranscriptionMessagePreparing
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import java.nio.ByteBuffer

/**
 * Live Transcription model implementation for controlling model connection and sending processing data.
 */
class LiveTranscriptionModel(
    private val context: Context,
) {
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = LiveTranscriptionMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)

    private var connectObservable: Disposable? = null
    private var liveTranscriptionCallback: LiveTranscriptionCallback? = null

    private fun onResult(result: LiveTranscriptionResult?) {
        // A final transcription takes priority; only when it is absent is the partial one
        // forwarded, which may be null if the result itself is null.
        if (result?.finalTranscription != null) {
            liveTranscriptionCallback?.onFinalLiveTranscriptionResult(result.finalTranscription)
        } else {
            liveTranscriptionCallback?.onLiveTranscriptionResult(result?.partialTranscription)
        }
    }

    private fun onError(errorInfo: ErrorInfo?) {
        liveTranscriptionCallback?.onLiveTranscriptionError(errorInfo)
    }

    /**
     * Sends Live Transcription message with a [buffer] to be applied in the model.
     * In case of applied [isFinalChunk] as true the last batch of audio is send.
     *
     * @param buffer audio samples buffer
     * @param isFinalChunk signalizing the last batch of audio
     */
    fun applyLiveTranscription(buffer: ByteBuffer, isFinalChunk: Boolean) {
        // Only the bytes from the buffer's position to its limit are sent, read from a duplicate
        // so the caller's position is left as it was; direct buffers work too.
        val message = messagePreparing.prepareMessage(
            input = LiveTranscriptionParams(
                ByteArray(buffer.remaining()).also { buffer.duplicate().get(it) },
                isFinalChunk
            ),
            onResult = ::onResult,
            onError = ::onError,
            context = context
        )
        // When the service is not bound, binder is null and the message is silently dropped, so
        // neither callback fires for this chunk.
        connection.binder?.send(message)
    }

    /**
     * Process of binding to the live transcription model.
     * Based on connection result information may be dispatch by [LiveTranscriptionCallback.onBindResult] type.
     * More info: if possible to bind to service automatically.
     * - DISCONNECTED: probably the service doesn't exist
     * - CONNECTING: connection in a process
     * - CONNECTED: connection has been done with success
     *
     * @param callback a callback dispatching result of model processing
     * @param autoCreate flag signalize whether the service shall be created if not already running
     * @param flags to modify the binding process
     */
    fun bindToService(
        callback: LiveTranscriptionCallback,
        autoCreate: Boolean = false,
        flags: Int? = null
    ) {
        // Stored before binding so results and errors arriving during or after the bind reach this
        // callback.
        liveTranscriptionCallback = callback
        connection.bindToService(
            UseCase.LIVE_TRANSCRIPTION.intent,
            shouldLoad = autoCreate,
            flags
        )
        // Observes connection state changes, forwarding them to the callback and logging failures
        val observer = LambdaObserver(
            { connectionState: AIConnectionState ->
                callback.onBindResult(connectionState)
            },
            { throwable: Throwable ->
                Log.w(Logger.tag, "Exception on bind state update: ${throwable.message}")
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        // Each call adds a new observer and keeps only the latest in connectObservable, so an
        // earlier one is no longer disposed by unbindFromService.
        connection.state.subscribe(observer)
        connectObservable = observer
    }

    /**
     * Retrieves current live transcription model status.
     *
     * @return model status
     */
    fun getStatus(): AiStatus = dataProvider.getModelStatus(UseCase.LIVE_TRANSCRIPTION).status

    /**
     * Retrieves current live transcription model version.
     *
     * @return model version
     */
    fun getVersion(): String = dataProvider.getModelVersion(UseCase.LIVE_TRANSCRIPTION).version

    /**
     * Process of unbinding from the model.
     * Callback [LiveTranscriptionCallback.onBindResult] will be dispatched with
     * [AIConnectionState.DISCONNECTED] before the connection state observation is disposed.
     */
    fun unbindFromService() {
        // Dispatched by hand before unbinding, since the observer is disposed right after and may
        // not deliver the state change.
        liveTranscriptionCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // Disposing stops further bind state updates; the stored callback is kept, so late results
        // can still reach it.
        connectObservable?.dispose()
    }
}

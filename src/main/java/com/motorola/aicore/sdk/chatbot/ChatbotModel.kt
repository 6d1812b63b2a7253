/*
 * Wraps a messenger connection to the chatbot use case so a caller can bind, send chatbot input,
 * query job status and cancel jobs. bindToService stores the caller's callback, binds with the
 * chatbot intent and relays every connection-state change to that callback. Each request is built
 * into a message whose reply and error handlers are onResult and onError, then sent only while the
 * binder is alive; otherwise an error response is scheduled for the job id. onResult turns
 * approval replies into an Intent through obtainPermissionIntent and passes all other replies
 * through unchanged. Until bindToService has run, chatbotCallback is null, so replies and errors
 * reach no one.
 */
package com.motorola.aicore.sdk.chatbot

import android.content.Context
import android.content.Intent
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.chatbot.callback.ChatbotCallback
import com.motorola.aicore.sdk.chatbot.message.ChatbotMessagePreparing
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.core.safety.scheduleErrorResponse
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.model.UseCaseResponseImpl
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import org.json.JSONObject

class ChatbotModel(private val context: Context) {

    private val connection = AiCoreConnectionMessengerImpl(context)
    private val messagePreparing = ChatbotMessagePreparing()
    /**
     * Set by bindToService and read by onResult, onError and unbindFromService; while it is null,
     * replies, errors and the disconnect notice are dropped without any report.
     */
    private var chatbotCallback: ChatbotCallback? = null
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Holds the state subscription so unbindFromService can dispose it.
     */
    private var connectObservable: Disposable? = null

    companion object {
        private val TAG = ChatbotModel::class.simpleName
    }

    private fun onError(ex: Exception) {
        chatbotCallback?.onChatbotError(ex)
    }

    private fun onResult(output: OutputData?) {
        // A null reply is ignored and no callback fires.
        if (output == null) return

        if (output.status == UseCaseResponseImpl().USER_APPROVAL_NEEDED) {
            // An approval reply carries its JSON payload as the first text entry; if that entry is
            // absent, the reply is dropped without calling either callback.
            val internalDataString = output.data?.text?.firstOrNull()
            if (internalDataString != null) {
                // The payload is parsed as JSON in obtainPermissionIntent, so a payload that is
                // not valid JSON or lacks a required key throws out of onResult.
                chatbotCallback?.onPermissionRequest(internalDataString, obtainPermissionIntent(internalDataString))
            }
        } else {
            chatbotCallback?.onChatbotResult(output)
        }
    }

    fun bindToService(callback: ChatbotCallback, overrideSystemService: Boolean = false, debounceMillis: Int? = null) {
        chatbotCallback = callback

        val intent = UseCase.CHATBOT.getIntent()
        connection.bindToService(intent, overrideSystemService, debounceMillis)

        // Forwards every connection state change to the callback; a stream error is reported as ERROR.
        val state = connection.state
        // Completion runs an empty action and onSubscribe an empty consumer, so only emitted
        // states and stream errors reach the callback.
        val observer = LambdaObserver(
            { connectionState: AIConnectionState ->
                callback.onBindResult(connectionState)
            },
            { e: Throwable ->
                Log.v(Logger.tag, "SDK Exception on subscribe: ${e.message}")
                callback.onBindResult(AIConnectionState.ERROR)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        state.subscribe(observer)
        // LambdaObserver is itself a Disposable, so it is kept as the handle for ending the
        // subscription.
        connectObservable = observer
    }

    fun unbindFromService() {
        // DISCONNECTED is reported directly to the callback before unbinding, not through the
        // state stream.
        chatbotCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // Disposal comes after unbinding, so any state emitted while unbinding can still reach the
        // callback.
        connectObservable?.dispose()
    }

    /**
     * Asks the data provider on each read; nothing is cached here.
     */
    val status: AiStatus?
        get() = dataProvider.getModelStatus(UseCase.CHATBOT).status

    fun queryTaskStatus(jobId: Long) {
        // A status query carries an empty payload; only the command name and job id identify it.
        val dataContainer = DataContainer(emptyList())
        val input = InputData("queryTaskStatus", jobId, dataContainer)
        val message = messagePreparing.prepareChatbotMessage(input, onResultCallback = ::onResult, onErrorCallback = ::onError);
        // Sends only over a live binder; otherwise an error response is scheduled for the job.
        val binder = connection.binder
        val state = connection.state
        if (binder?.binder?.isBinderAlive == true) {
            try {
                connection.binder?.send(message)
            } catch (e: Exception) {
                // The error response is delayed by 200 ms and carries the connection state and the
                // caught exception.
                scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, e)
            }
        } else {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}, connection state = ${state.value}, binder is alive = ${binder?.binder?.isBinderAlive}"
            )
            // No exception exists on this path, so the scheduled error gets a null cause.
            scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, null)
        }
    }

    fun cancelTask(jobId: Long) {
        val dataContainer = DataContainer(emptyList())
        // Built like a status query but with the command name "cancelTask".
        val input = InputData("cancelTask", jobId, dataContainer)
        val message = messagePreparing.prepareChatbotMessage(input, onResultCallback = ::onResult, onErrorCallback = ::onError);
        // Sends only over a live binder; otherwise an error response is scheduled for the job.
        val binder = connection.binder
        val state = connection.state
        if (binder?.binder?.isBinderAlive == true) {
            try {
                connection.binder?.send(message)
            } catch (e: Exception) {
                scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, e)
            }
        } else {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}, connection state = ${state.value}, binder is alive = ${binder?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, null)
        }
    }

    fun sendInput(content: InputData): Long {
        // A job id of -1 asks for a new id: input with jobId -1 is sent with
        // dataProvider.newJobId, while input with jobId 42 is sent as 42.
        val jobId = if (content.jobId == -1L) {
            dataProvider.newJobId
        } else {
            content.jobId
        }
        // The message is built from a copy holding the resolved id, so the caller's InputData is
        // left unchanged.
        val message = messagePreparing.prepareChatbotMessage(input = content.copy(
            jobId = jobId), onResultCallback = ::onResult, onErrorCallback = ::onError)

        // Sends only over a live binder; otherwise an error response is scheduled for the job.
        val binder = connection.binder
        val state = connection.state
        if (binder?.binder?.isBinderAlive == true) {
            try {
                connection.binder?.send(message)
            } catch (e: Exception) {
                scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, e)
            }
        } else {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}, connection state = ${state.value}, binder is alive = ${binder?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, null)
        }
        // The id is returned even when sending failed, so the caller can match the scheduled error
        // response to its request.
        return jobId
    }

    private fun obtainPermissionIntent(internalDataString: String): Intent {
        val internalData = JSONObject(internalDataString)
        val approvalTypeRawString = internalData.getString("msgSubType")
        val intent: Intent
        // For an action approval request, the action and flags sit at the top level of the
        // payload, and the whole payload string is attached as the extra.
        if (approvalTypeRawString == UseCaseResponseImpl.ApprovalType().ACTION_APPROVAL_REQUEST) {
            intent = Intent(internalData.getString("intent")).apply {
                // Flags default to 0 when the payload has no "flags" key.
                this.flags = if (internalData.has("flags")) internalData.getInt("flags") else 0
            }
            intent.putExtra("aicoreInternal", internalDataString)
        } else if (approvalTypeRawString == UseCaseResponseImpl.ApprovalType().PERMISSION_REQUEST) {
            // For a permission request, the action and flags are nested under "aicoreInternal",
            // and only that nested object is attached as the extra.
            val data = internalData.getJSONObject("aicoreInternal")
            intent = Intent(data.getString("intent")).apply {
                this.flags = if (data.has("flags")) data.getInt("flags") else 0
            }

            intent.putExtra("aicoreInternal", data.toString())
        } else {
            // Any other subtype reads the nested object as a permission request does, but attaches
            // the full payload string as the extra.
            val data = internalData.getJSONObject("aicoreInternal")
            intent = Intent(data.getString("intent")).apply {
                this.flags = if (data.has("flags")) data.getInt("flags") else 0
            }

            intent.putExtra("aicoreInternal", internalDataString)
        }
        return intent
    }
}

/*
 * Client for the information extraction use case. bindToService stores the callback, binds through
 * the messenger connection and subscribes to its state stream. The extraction methods either build
 * JSON requests or take prepared InputData, wrap them in a Message and send it over the bound
 * binder. Replies and errors come back through onResult and onError to the stored callback, so
 * bindToService must run first or results are dropped. A dead binder or a failed send becomes an
 * error response scheduled through scheduleErrorResponse.
 */
package com.motorola.aicore.sdk.informationextraction

import logging.AppLog
import android.content.Context
import android.os.Message
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.actionsearch.ModelCallbackRouter
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.core.safety.scheduleErrorResponse
import com.motorola.aicore.sdk.informationextraction.callback.InformationExtractionCallback
import com.motorola.aicore.sdk.informationextraction.message.InformationExtractionMessagePreparing
import com.motorola.aicore.sdk.informationextraction.schema.SchemaBuilder
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import org.json.JSONObject

class InformationExtractionModel(context: Context) {
    private val connection = AiCoreConnectionMessengerImpl(context)
    private val messagePreparing = InformationExtractionMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Set by bindToService. While it is null, onResult and onError do nothing.
     */
    private var informationExtractionCallback: InformationExtractionCallback? = null
    /**
     * Holds the state subscription so unbindFromService can dispose it.
     */
    private var connectObservable: Disposable? = null

    companion object {
        /**
         * Written into every JSON request built here as the "version" field.
         */
        private const val VERSION = 1
    }

    private fun onError(message: Exception?) {
        informationExtractionCallback?.onInformationExtractionError(message)
    }

    private fun onResult(result: OutputData?) {
        informationExtractionCallback?.onInformationExtractionResult(result)
    }

    /**
     * Single-pair overload; it sends one message and returns the same kind of job id as the list
     * form.
     */
    fun applyInformationExtraction(schema: SchemaBuilder, input: String): Long{
        return applyInformationExtraction(listOf(schema to input))
    }

    fun applyInformationExtraction(inputs: List<Pair<SchemaBuilder, String>>): Long {
        // Each pair becomes one JSON string. For example, schema S with text "hi" gives input_text
        // "hi", input_scheme S.toString() and version 1. All the strings travel together in one
        // DataContainer and one message.
        return inputs.map { (schema, text) ->
            val json = JSONObject()
            json.put("input_text", text)
            json.put("input_scheme", schema.toString())
            json.put("version", VERSION)
            json.toString()
        }.let {
            val inputData = InputData("information_extraction", dataProvider.newJobId, DataContainer(it))
            val msg = messagePreparing.prepareInformationExtractionMessage(
                inputData,
                ::onResult,
                ::onError
            )
            sendMessage(dataProvider.newJobId, msg)
            inputData.jobId
        }
    }

    /**
     * autobind and versionId are passed unchanged to the connection's bind call.
     */
    fun bindToService(callback: InformationExtractionCallback, autobind: Boolean = false, versionId: Int? = null) {
        informationExtractionCallback = callback
        connection.bindToService(UseCase.INFORMATION_EXTRACTION.intent, autobind, versionId)
        // State updates go to the callback; subscription errors are reported as ERROR
        val subscriber = LambdaObserver<AIConnectionState>(
            ModelCallbackRouter(18) { state: AIConnectionState -> callback.onBindResult(state) },
            ModelCallbackRouter(19) { e: Throwable ->
                AppLog.w("SDK Exception on subscribe: ", e.message, Logger.tag)
                // A subscription failure is reported as ERROR, so the caller gets a bind result
                // instead of no update at all.
                callback.onBindResult(AIConnectionState.ERROR)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        connection.state.subscribe(subscriber)
        connectObservable = subscriber
    }

    /**
     * Sends the caller's InputData as it is. The returned job id comes from dataProvider, not from
     * content.
     */
    fun extractInformationFromSMS(content: InputData): Long {
        val msg = messagePreparing.prepareInformationExtractionMessage(
            content, ::onResult, ::onError
        )
        val jobId = dataProvider.newJobId
        sendMessage(jobId, msg)
        return jobId
    }

    fun getStatus(): AiStatus{
        return dataProvider.getModelStatus(UseCase.INFORMATION_EXTRACTION).status
    }

    fun unbindFromService() {
        // The callback is told DISCONNECTED before the unbind, and the state subscription is
        // disposed after it.
        informationExtractionCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    private fun sendMessage(jobId: Long, msg: Message) {
        // These function references are captured once so that both failure paths hand the same
        // callbacks to scheduleErrorResponse.
        val onResult = ::onResult
        val onError = ::onError
        val messenger = connection.binder
        val state = connection.state
        // Sending happens only when the binder exists and its process is alive. Otherwise, or if
        // send throws, scheduleErrorResponse gets the job id, the callbacks, the value 200L, the
        // connection state and the exception, which is null when there was none.
        if (messenger?.binder?.isBinderAlive == true) {
            try {
                connection.binder?.send(msg)
            }catch (e: Exception) {
                scheduleErrorResponse(jobId, onResult, 200L, onError, state, e)
            }
        } else {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: $jobId, " +
                        "messenger is null? = ${messenger == null}, " +
                        "connection state = ${state.getValue()}, " +
                        "binder is alive = ${messenger?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(jobId, onResult, 200L, onError, state, null)
        }
    }
}

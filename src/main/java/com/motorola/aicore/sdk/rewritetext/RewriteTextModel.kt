/*
 * Sends text-generation requests (rewrite, summarize, create, reply) to a bound AI service and
 * routes the asynchronous answers to a single callback. bindToService stores the callback, starts
 * the binding and forwards connection-state changes. Each request method wraps a JSON payload in
 * an InputData with an operation name and a fresh job id. It then sends it through the service
 * messenger, or schedules a delayed error response if the binder is missing, dead or the send
 * throws. Replies come back through onResult and onError, which turn approval-needed results into
 * a permission request carrying a ready-made Intent.
 */
package com.motorola.aicore.sdk.rewritetext

import android.content.Context
import android.content.Intent
import android.os.Messenger
import android.util.Log

import logging.AppLog

import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.core.safety.scheduleErrorResponse
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.model.UseCaseResponseImpl
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import com.motorola.aicore.sdk.rewritetext.callback.RewriteTextCallback
import com.motorola.aicore.sdk.rewritetext.message.RewriteTextMessagePreparing

import subscription.StateSubscription

import org.json.JSONArray
import org.json.JSONObject

class RewriteTextModel(context: Context) {

    /**
     * State subscription created by bindToService and disposed in unbindFromService; each
     * bindToService call overwrites it with a new subscription.
     */
    private var connectObservable: StateSubscription? = null
    /**
     * Receiver of every result, error and bind event; while it is null, onResult and onError drop
     * what they get. unbindFromService does not clear it.
     */
    private var rewriteTextCallback: RewriteTextCallback? = null

    private val connection = AiCoreConnectionMessengerImpl(context)

    private val messagePreparing = RewriteTextMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)

    /**
     * Builds the Intent the caller launches to ask the user for approval, from the JSON text of an
     * approval-needed result. For an action approval, intent and flags are read from the top level
     * and the whole message becomes the extra. For a permission request, they are read from the
     * nested aicoreInternal object, and only that object becomes the extra. Any other subtype
     * reads from the nested object but attaches the whole message. A missing "flags" gives 0, e.g.
     * {"aicoreInternal":{"intent":"X"}} yields Intent("X") with flags 0. Missing required keys
     * throw JSONException to the caller.
     */
    private fun obtainPermissionIntent(messageAsString: String): Intent {
        val jsonMessageRequest = JSONObject(messageAsString)

        val msgSubType = jsonMessageRequest.getString("msgSubType")

        if (msgSubType == UseCaseResponseImpl.ApprovalType().ACTION_APPROVAL_REQUEST) {
            val intent = Intent(jsonMessageRequest.getString("intent"))
            intent.flags =
                if (jsonMessageRequest.has("flags")) jsonMessageRequest.getInt("flags") else 0
            return intent.putExtra("aicoreInternal", messageAsString)
        } else if (msgSubType == UseCaseResponseImpl.ApprovalType().PERMISSION_REQUEST) {
            val aicoreInternal = jsonMessageRequest.getJSONObject("aicoreInternal")
            val intent = Intent(aicoreInternal.getString("intent"))
            intent.flags = if (aicoreInternal.has("flags")) aicoreInternal.getInt("flags") else 0
            return intent.putExtra(
                "aicoreInternal",
                aicoreInternal.toString()
            )
        } else {
            val aicoreInternal = jsonMessageRequest.getJSONObject("aicoreInternal")
            val intent = Intent(aicoreInternal.getString("intent"))
            intent.flags = if (aicoreInternal.has("flags")) aicoreInternal.getInt("flags") else 0
            return intent.putExtra("aicoreInternal", messageAsString)
        }
    }

    /**
     * Passed as a function reference to both the message preparer and scheduleErrorResponse, so
     * send failures and service errors reach the callback the same way.
     */
    internal fun onError(exception: Exception) {
        rewriteTextCallback?.onRewriteTextError(exception)
    }

    internal fun onResult(result: OutputData?) {
        // An approval-needed result whose data has no first text item is dropped without any
        // callback; all other results go to onRewriteTextResult unchanged.
        if (result?.status == UseCaseResponseImpl().USER_APPROVAL_NEEDED) {
            val resultStr = result.data?.text?.firstOrNull()
            if (resultStr != null) {
                rewriteTextCallback?.onPermissionRequest(resultStr, obtainPermissionIntent(resultStr))
            }
        } else {
            rewriteTextCallback?.onRewriteTextResult(result)
        }
    }

    /**
     * The callback is stored before binding so that responses or state events arriving right after
     * the bind have a receiver. State values go straight to onBindResult. An error in the state
     * stream is logged and reported as ERROR instead of being rethrown.
     */
    fun bindToService(
        callback: RewriteTextCallback,
        displayNotification: Boolean = false,
        useCaseOption: Int? = null
    ) {
        rewriteTextCallback = callback
        connection.bindToService(UseCase.REWRITE_TEXT.intent, displayNotification, useCaseOption)
        connectObservable = connection.state.subscribe(
            { value ->
                callback.onBindResult(value)
            },
            { error ->
                val tag = Logger.tag
                AppLog.logPrefixed("SDK Exception on subscribe: ", error.message, tag)
                callback.onBindResult(AIConnectionState.ERROR)
            }
        )
    }

    /**
     * DISCONNECTED is reported to the callback directly before unbinding, and the subscription is
     * disposed last. Later state changes are then not forwarded.
     */
    fun unbindFromService() {
        rewriteTextCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    /**
     * Returns the job id at once; the outcome arrives later through the callback. Every request
     * method follows this build, check, send-or-schedule-error path and differs only in the
     * operation name and payload keys. A null languageTag makes JSONObject.put remove the key, so
     * languageCode is then left out of the payload.
     */
    fun rewriteText(
        text: String,
        style: String,
        length: String,
        creativity: Float = 0f,
        languageTag: String? = "und"
    ): Long {
        // A fresh id is taken for each call and travels both in the InputData and in any scheduled
        // error response.
        val jobId = dataProvider.newJobId

        val userInput = JSONObject()
        userInput.put("languageCode", languageTag)
        userInput.put("text", text)
        userInput.put("style", style)
        userInput.put("length", length)
        userInput.put("creativity", creativity)
        // The whole parameter set is serialized into one string that is the only text item of the
        // container.
        val data = DataContainer(
            text = listOf(
                userInput.toString()
            )
        )
        val message = InputData(
            "REWRITE",
            jobId,
            data
        )

        // The messenger is read once for the liveness check. The send below reads
        // connection.binder again, so the safe call there covers it turning null in between.
        val messenger: Messenger? = connection.binder
        // Without a live service binder the request fails through a delayed error response
        if (messenger == null || messenger.binder?.isBinderAlive != true) {
            val tag = Logger.tag
            val connectionState = connection.state.currentValue()
            Log.w(tag, "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${messenger == null}, connection state = $connectionState, binder is alive = ${messenger?.binder?.isBinderAlive}")
            // Instead of failing synchronously, the job is answered later through onResult or
            // onError after a 200L delay, with the current connection state and no exception
            // attached.
            scheduleErrorResponse(
                jobId,
                ::onResult,
                200L,
                ::onError,
                connection.state,
                null
            )
        } else {
            // The try covers both preparing and sending, so an exception from either one, such as
            // a RemoteException when the binder dies after the check, is reported through the same
            // delayed path with the exception attached.
            try {
                connection.binder?.send(
                    messagePreparing.prepareMessage(
                        message,
                        ::onResult,
                        ::onError
                    )
                )
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    ::onResult,
                    200L,
                    ::onError,
                    connection.state,
                    e
                )
            }
        }
        return jobId
    }

    /**
     * Same flow under the SUMMARIZATION operation. The caller's summarizationType is added, and
     * style and length fall back to "default".
     */
    fun summarizeText(
        text: String,
        summarizationType: String,
        style: String = "default",
        length: String = "default",
        creativity: Float = 0f,
        languageTag: String? = "und"
    ): Long {
        val jobId = dataProvider.newJobId

        val userInput = JSONObject()
        userInput.put("languageCode", languageTag)
        userInput.put("text", text)
        userInput.put("summarizationType", summarizationType)
        userInput.put("style", style)
        userInput.put("creativity", creativity)
        userInput.put("length", length)
        val data = DataContainer(
            text = listOf(
                userInput.toString()
            )
        )
        val message = InputData(
            "SUMMARIZATION",
            jobId,
            data
        )

        val messenger: Messenger? = connection.binder
        // Without a live service binder the request fails through a delayed error response
        if (messenger == null || messenger.binder?.isBinderAlive != true) {
            val tag = Logger.tag
            val connectionState = connection.state.currentValue()
            Log.w(tag, "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${messenger == null}, connection state = $connectionState, binder is alive = ${messenger?.binder?.isBinderAlive}")
            scheduleErrorResponse(
                jobId,
                ::onResult,
                200L,
                ::onError,
                connection.state,
                null
            )
        } else {
            try {
                connection.binder?.send(
                    messagePreparing.prepareMessage(
                        message,
                        ::onResult,
                        ::onError
                    )
                )
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    ::onResult,
                    200L,
                    ::onError,
                    connection.state,
                    e
                )
            }
        }
        return jobId
    }

    /**
     * Same flow under CREATE_TEXT. The prompt is sent under "userPrompt" rather than "text", with
     * an extra "tone" field.
     */
    fun createText(
        userPrompt: String,
        style: String,
        tone: String = "default",
        length: String = "default",
        creativity: Float = 0f,
        languageTag: String? = "und"
    ): Long {
        val jobId = dataProvider.newJobId

        val userInput = JSONObject()
        userInput.put("languageCode", languageTag)
        userInput.put("userPrompt", userPrompt)
        userInput.put("tone", tone)
        userInput.put("style", style)
        userInput.put("creativity", creativity)
        userInput.put("length", length)
        val data = DataContainer(
            text = listOf(
                userInput.toString()
            )
        )
        val message = InputData(
            "CREATE_TEXT",
            jobId,
            data
        )

        val messenger: Messenger? = connection.binder
        // Without a live service binder the request fails through a delayed error response
        if (messenger == null || messenger.binder?.isBinderAlive != true) {
            val tag = Logger.tag
            val connectionState = connection.state.currentValue()
            Log.w(tag, "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${messenger == null}, connection state = $connectionState, binder is alive = ${messenger?.binder?.isBinderAlive}")
            scheduleErrorResponse(
                jobId,
                ::onResult,
                200L,
                ::onError,
                connection.state,
                null
            )
        } else {
            try {
                connection.binder?.send(
                    messagePreparing.prepareMessage(
                        message,
                        ::onResult,
                        ::onError
                    )
                )
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    ::onResult,
                    200L,
                    ::onError,
                    connection.state,
                    e
                )
            }
        }
        return jobId
    }

    /**
     * Same flow under REPLY. There is no "text" key; the JSONArray is nested as a real array under
     * "chat_history", so the history is serialized inline rather than as an escaped string.
     */
    fun generateReply(
        chatHistory: JSONArray,
        style: String = "default",
        length: String = "default",
        creativity: Float = 0f,
        languageTag: String? = "und"
    ): Long {
        val jobId = dataProvider.newJobId

        val userInput = JSONObject()
        userInput.put("languageCode", languageTag)
        userInput.put("style", style)
        userInput.put("length", length)
        userInput.put("creativity", creativity)
        userInput.put("chat_history", chatHistory)
        val data = DataContainer(
            text = listOf(
                userInput.toString()
            )
        )
        val message = InputData(
            "REPLY",
            jobId,
            data
        )

        val messenger: Messenger? = connection.binder
        // Without a live service binder the request fails through a delayed error response
        if (messenger == null || messenger.binder?.isBinderAlive != true) {
            val tag = Logger.tag
            val connectionState = connection.state.currentValue()
            Log.w(tag, "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${messenger == null}, connection state = $connectionState, binder is alive = ${messenger?.binder?.isBinderAlive}")
            scheduleErrorResponse(
                jobId,
                ::onResult,
                200L,
                ::onError,
                connection.state,
                null
            )
        } else {
            try {
                connection.binder?.send(
                    messagePreparing.prepareMessage(
                        message,
                        ::onResult,
                        ::onError
                    )
                )
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    ::onResult,
                    200L,
                    ::onError,
                    connection.state,
                    e
                )
            }
        }
        return jobId
    }

    /**
     * Queried from the data provider on every read, with nothing cached. It always asks for the
     * REWRITE_TEXT use case, whichever request method is used.
     */
    val status: AiStatus
        get() {
            val status = dataProvider.getModelStatus(UseCase.REWRITE_TEXT).status
            val tag = Logger.tag
            // The value is logged only when debug logging is on; it is returned either way.
            if (Logger.DEBUG) {
                Log.d(tag, "Status: $status")
            }
            return status
        }

}

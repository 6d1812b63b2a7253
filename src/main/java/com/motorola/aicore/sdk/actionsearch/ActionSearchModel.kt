/*
 * Client-side model for the action search use case: it binds to a remote AI service through a
 * messenger connection, sends JSON-wrapped requests tagged with fresh job ids, and routes replies
 * to one ActionSearchCallback. Every request method follows the same path. It takes a job id from
 * dataProvider, builds an InputData, and sends it through the live binder with result and error
 * handlers attached. If the binder is missing or dead, or the send throws, it hands the job to
 * scheduleErrorResponse instead. Replies reach onResult, which chooses by status: approval
 * requests become an Intent, language replies are parsed, and anything else passes straight
 * through. bindToService must run first because it sets the callback every delivery goes to, and
 * the account token, realm id and email fields are copied into request bodies when each request is
 * built.
 */
package com.motorola.aicore.sdk.actionsearch

import android.content.Context
import android.content.Intent
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.actionsearch.callback.ActionSearchCallback
import com.motorola.aicore.sdk.actionsearch.message.ActionSearchMessagePreparing
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.core.safety.scheduleErrorResponse
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.model.UseCaseResponseImpl
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import com.motorola.aicore.sdk.summarization.exception.EmptySummarizationLanguage
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject

/**
 * One instance holds one connection, one callback and one state subscription; the callback field
 * is shared by all requests, so replies for every job id go to whichever callback was last passed
 * to bindToService.
 */
class ActionSearchModel(context: Context) {
    /**
     * Status strings that onResult compares against a reply's status to route the two language
     * replies to their parsers.
     */
    private companion object {
        @Deprecated("Deprecated, moved to ModelConfigureMsgType#GET_AVAILABLE_LANGUAGES")
        const val GET_AVAILABLE_LANGUAGES_SUCCESS: String = "get_available_language_success"

        @Deprecated("Deprecated, moved to ModelConfigureMsgType#IS_LANGUAGE_SUPPORTED")
        const val IS_LANGUAGE_SUPPORTED_SUCCESS: String = "is_language_supported_success"
    }

    /**
     * Owns the binding and the state stream; its binder is read on each request rather than cached
     * in this class.
     */
    private val connection = AiCoreConnectionMessengerImpl(context)
    /**
     * Wraps an InputData together with its result and error handlers into what the binder sends.
     */
    private val messagePreparing = ActionSearchMessagePreparing()
    /**
     * Source of job ids, and of the status, version and login flag that are read synchronously
     * without the connection.
     */
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Set by bindToService; until then it is null and every ?. delivery drops the reply without
     * notice.
     */
    private var executeCallback: ActionSearchCallback? = null
    /**
     * Subscription to connection.state, kept so unbindFromService can dispose it.
     */
    private var connectObservable: Disposable? = null

    /**
     * Account values copied into request bodies at build time; the setter near the end of the
     * class replaces all three together.
     */
    private var lenovoIdToken: String = ""
    private var lenovoRealmId: String = ""
    private var lenovoIdEmail: String = ""

    /**
     * Builds the Intent passed to onPermissionRequest from the raw approval JSON; msgSubType
     * decides where the action string and flags are read and what goes into the aicoreInternal
     * extra. Each branch ends in putExtra, which returns the same Intent, so that Intent is the
     * branch value. Malformed JSON or a missing key other than flags makes org.json throw, and
     * nothing in this class catches it.
     */
    private fun obtainPermissionIntent(outputData: String): Intent {
        val json = JSONObject(outputData)
        val subType = json.getString("msgSubType")
        // ACTION_APPROVAL_REQUEST: the action and flags sit at the top level, and the full reply
        // travels as the extra.
        return if (subType == UseCaseResponseImpl.ApprovalType().ACTION_APPROVAL_REQUEST) {
            val intent = Intent(json.getString("intent"))
            // Absent flags means 0, and the assignment replaces any existing flags:
            // {"intent":"x","flags":4} gives flags 4, while {"intent":"x"} gives 0.
            val flags: Int = if (json.has("flags")) json.getInt("flags") else 0
            intent.flags = flags
            intent.putExtra("aicoreInternal", outputData)
        } else if (subType == UseCaseResponseImpl.ApprovalType().PERMISSION_REQUEST) {
            // PERMISSION_REQUEST: everything comes from the nested aicoreInternal object, and only
            // that nested object is forwarded as the extra.
            val servicePermissionData =
                json.getJSONObject("aicoreInternal")
            val intent = Intent(servicePermissionData.getString("intent"))
            val flags: Int =
                if (servicePermissionData.has("flags")) servicePermissionData.getInt("flags") else 0
            intent.flags = flags
            intent.putExtra("aicoreInternal", servicePermissionData.toString())
        } else {
            // Any other subtype reads the action and flags from the nested object but forwards the
            // full reply, as the first branch does.
            val approvalMessageData = json.getJSONObject("aicoreInternal")
            val intent = Intent(approvalMessageData.getString("intent"))
            val flags: Int =
                if (approvalMessageData.has("flags")) approvalMessageData.getInt(
                    "flags"
                ) else 0
            intent.flags = flags
            intent.putExtra("aicoreInternal", outputData)
        }
    }

    /**
     * A null message, data or text list collapses to an empty list, which is reported as an error
     * rather than as an empty success.
     */
    private fun onAvailableLanguagesResult(message: OutputData?) {
        val languages = message?.data?.text ?: listOf()
        if (Logger.DEBUG) Log.d(Logger.tag, "Available Languages: ${languages.joinToString()}")
        if (languages.isNotEmpty()) {
            executeCallback?.onAvailableLanguageCodes(languages)
        } else {
            onError(EmptySummarizationLanguage())
        }
    }

    internal fun onError(exception: Exception?) {
        executeCallback?.onExecuteError(exception)
    }

    /**
     * Only a first text entry equal to "true", ignoring case, yields true; null, "false", "yes" or
     * any other string yields false, as does any exception, so the callback gets a Boolean and
     * never an error.
     */
    private fun onIsLanguageSupportedResult(message: OutputData?) {
        val ret = try {
            val languageSupported = message?.data?.text?.firstOrNull()
            languageSupported.toBoolean()
        } catch (e: Exception) {
            false
        }
        executeCallback?.onIsLanguageCodeSupportedResult(ret)
    }

    /**
     * Single entry point for replies; a null message falls to the else branch and is delivered as
     * null to onExecuteResult.
     */
    internal fun onResult(message: OutputData?) {
        when (message?.status) {
            // Approval needed: only the first text entry is used, and if it is missing nothing is
            // delivered for this reply.
            UseCaseResponseImpl().USER_APPROVAL_NEEDED -> {
                val outputData = message.data?.text?.firstOrNull()
                outputData?.let {
                    executeCallback?.onPermissionRequest(it, obtainPermissionIntent(it))
                }
            }
            // The language replies are recognised only by these two status strings; any other
            // status goes to onExecuteResult unparsed.
            GET_AVAILABLE_LANGUAGES_SUCCESS -> onAvailableLanguagesResult(message)
            IS_LANGUAGE_SUPPORTED_SUCCESS -> onIsLanguageSupportedResult(message)
            else -> executeCallback?.onExecuteResult(message)
        }
    }

    /**
     * Sends the given text to the action search use case.
     *
     * @return The jobId
     */
    fun applyActionSearch(
        languageCode: String? = "und",
        text: String,
        packageName: String? = "",
        status: Int,
        cmd: String = "actionsearch_fda"
    ): Long {
        // A fresh job id is taken first and returned on every path, including both error paths,
        // where the same id is passed to scheduleErrorResponse.
        val localJobId = dataProvider.getNewJobId()
        // Android's JSONObject.put drops the key when the value is null, so a null languageCode or
        // packageName leaves that key out instead of writing null; status is always present.
        val jsonData = JSONObject().apply {
            put("languageCode", languageCode)
            put("text", text)
            put("status", status)
            put("packageName", packageName)
            put("lenovoIdToken", lenovoIdToken)
            put("lenovoRealmId", lenovoRealmId)
            put("lenovoIdEmail", lenovoIdEmail)
        }.toString()
        // cmd selects the service command, defaulting to actionsearch_fda, and the JSON body
        // travels as the single text entry.
        val message = InputData(
            cmd,
            data = DataContainer(text = listOf(jsonData)),
            jobId = localJobId
        )
        val messenger = connection.binder
        val onModelResult: (message: OutputData) -> Unit = ::onResult
        val onModelFailure: (e: Exception) -> Unit = ::onError
        val currentState = connection.state
        // Sends only when a binder exists and reports itself alive; a null inner binder counts as
        // not alive through the == true test.
        if (messenger != null && messenger.binder?.isBinderAlive == true) {
            try {
                // Unlike the other request methods, this one passes the model's own onResult and
                // onError references as the handlers.
                connection.binder?.send(
                    messagePreparing.prepareMessage(message, ::onResult, ::onError)
                )
            } catch (e: Exception) {
                // A send that throws is turned into a scheduled error response, passing the caught
                // exception along with the job id, both handlers, the 200L value and the state
                // captured above.
                scheduleErrorResponse(localJobId, onModelResult, 200L, onModelFailure, currentState, e)
            }
        } else {
            // No send is attempted here; the log records which condition failed, and the error
            // response is then scheduled with a null exception.
            Log.w(
                Logger.tag, "SDK -  Invalid connection : jobId: $localJobId, " +
                        "messenger is null? = ${messenger == null}, " +
                        "connection state = ${currentState.value}, " +
                        "binder is alive = ${messenger?.binder?.isBinderAlive}"
            )

            scheduleErrorResponse(localJobId, onModelResult, 200L, onModelFailure, currentState, null)
        }
        return localJobId
    }

    /**
     * Binds to remote service, with provided handler to handle results.
     *
     * @param [callback] Communicates results to underlying Feature as they become available.
     */
    fun bindToService(
        callback: ActionSearchCallback,
        reBindingEnable: Boolean = false,
        targetVersionCode: Int? = null
    ) {
        // The callback is stored before binding starts, so state updates and replies that arrive
        // during the bind already have a target; a later call replaces it for all outstanding
        // jobs.
        executeCallback = callback

        connection.bindToService(
            UseCase.ACTION_SEARCH.intent, reBindingEnable,
            targetVersionCode
        )
        val onBindNext: (AIConnectionState) -> Unit = ActionSearchModelBindToServiceClosure(callback)
        val onBindError: (Throwable) -> Unit = ActionSearchModelBindToServiceClosure2(callback)
        // connection.state is subscribed only after the bind is requested, and both handlers are
        // closure objects built with the callback.
        connectObservable = connection.state.subscribe(onBindNext, onBindError)
    }

    /**
     * Sends the prompt to the service as a next move request.
     *
     * @param prompt The prompt, sent as the request text
     *
     * @return The jobId
     */
    fun exploreNextMove(languageCode: String? = "und", prompt: String): Long {
        // Follows the same send-or-schedule path as applyActionSearch, but the body carries the
        // prompt under text plus the account fields, with no status or packageName, and the
        // command is CMD_NEXT_MOVE.
        val localJobId = dataProvider.getNewJobId()
        val jsonData = JSONObject().apply {
            put("languageCode", languageCode)
            put("text", prompt)
            put("lenovoIdToken", lenovoIdToken)
            put("lenovoRealmId", lenovoRealmId)
            put("lenovoIdEmail", lenovoIdEmail)
        }.toString()
        val message = InputData(
            ActionSearchFuncs.CMD_NEXT_MOVE.cmd,
            data = DataContainer(text = listOf(jsonData)),
            jobId = localJobId
        )
        val messenger = connection.binder
        // The handlers are closure objects built with this model: one pair serves the fallback
        // path, and another pair goes to prepareMessage.
        val onModelResult: (message: OutputData) -> Unit = ActionSearchModelExploreNextMoveClosure(this)
        val onModelFailure: (e: Exception) -> Unit = ActionSearchModelExploreNextMoveClosure2(this)
        val currentState = connection.state
        if (messenger != null && messenger.binder?.isBinderAlive == true) {
            try {
                connection.binder?.send(
                    messagePreparing.prepareMessage(
                        message,
                        ActionSearchModelExploreNextMoveClosure3x1(this),
                        ActionSearchModelExploreNextMoveClosure3x2(this)
                    )
                )
            } catch (e: Exception) {
                scheduleErrorResponse(localJobId, onModelResult, 200L, onModelFailure, currentState, e)
            }
        } else {
            Log.w(
                Logger.tag, "SDK -  Invalid connection : jobId: $localJobId, " +
                        "messenger is null? = ${messenger == null}, " +
                        "connection state = ${currentState.value}, " +
                        "binder is alive = ${messenger?.binder?.isBinderAlive}"
            )

            scheduleErrorResponse(localJobId, onModelResult, 200L, onModelFailure, currentState, null)
        }
        return localJobId
    }

    /**
     * Retrieves a list of available language codes.
     *
     * This method initiates a request to the underlying model to get the languages
     * it can support for processing.
     *
     * The results, or any potential error, will be reported back asynchronously through the
     * [ActionSearchCallback] provided when binding to the service.
     *
     * @return A unique job identifier (Long) for this request.
     */
    fun getAvailableLanguageCodes(): Long {
        // The request carries only the command name and job id, with no body; in this class a
        // reply reaches onAvailableLanguageCodes only through onResult with the
        // GET_AVAILABLE_LANGUAGES_SUCCESS status.
        val localJobId = dataProvider.getNewJobId()
        val message = InputData(
            "GET_AVAILABLE_LANGUAGES", jobId = localJobId
        )
        val messenger = connection.binder
        val onModelResult: (message: OutputData) -> Unit = ActionSearchModelGetAvailableLanguageCodesClosure(this)
        val onModelFailure: (e: Exception) -> Unit = ActionSearchModelGetAvailableLanguageCodesClosure2(this)
        val currentState = connection.state
        if (messenger != null && messenger.binder?.isBinderAlive == true) {
            try {
                connection.binder?.send(
                    messagePreparing.prepareMessage(
                        message,
                        ActionSearchModelGetAvailableLanguageCodesClosure3x1(this),
                        ActionSearchModelGetAvailableLanguageCodesClosure3x2(this)
                    )
                )
            } catch (e: Exception) {
                scheduleErrorResponse(localJobId, onModelResult, 200L, onModelFailure, currentState, e)
            }
        } else {
            Log.w(
                Logger.tag, "SDK -  Invalid connection : jobId: $localJobId, " +
                        "messenger is null? = ${messenger == null}, " +
                        "connection state = ${currentState.value}, " +
                        "binder is alive = ${messenger?.binder?.isBinderAlive}"
            )

            scheduleErrorResponse(localJobId, onModelResult, 200L, onModelFailure, currentState, null)
        }
        return localJobId
    }

    fun getMetaInfo(): Long {
        // Body-less GET_META_INFO request on the same send-or-schedule path; onResult has no
        // dedicated branch for its reply.
        val localJobId = dataProvider.getNewJobId()
        val message = InputData(
            "GET_META_INFO", jobId = localJobId
        )
        val messenger = connection.binder
        val onModelResult: (message: OutputData) -> Unit = ActionSearchModelGetMetaInfoClosure(this)
        val onModelFailure: (e: Exception) -> Unit = ActionSearchModelGetMetaInfoClosure2(this)
        val currentState = connection.state
        if (messenger != null && messenger.binder?.isBinderAlive == true) {
            try {
                connection.binder?.send(
                    messagePreparing.prepareMessage(
                        message,
                        ActionSearchModelGetMetaInfoClosure3x1(this),
                        ActionSearchModelGetMetaInfoClosure3x2(this)
                    )
                )
            } catch (e: Exception) {
                scheduleErrorResponse(localJobId, onModelResult, 200L, onModelFailure, currentState, e)
            }
        } else {
            Log.w(
                Logger.tag, "SDK -  Invalid connection : jobId: $localJobId, " +
                        "messenger is null? = ${messenger == null}, " +
                        "connection state = ${currentState.value}, " +
                        "binder is alive = ${messenger?.binder?.isBinderAlive}"
            )

            scheduleErrorResponse(localJobId, onModelResult, 200L, onModelFailure, currentState, null)
        }
        return localJobId
    }

    /**
     * Read synchronously from dataProvider, without going through the messenger or needing a
     * binding.
     */
    fun getStatus(): AiStatus {
        val status = dataProvider.getModelStatus(UseCase.ACTION_SEARCH).status
        if (Logger.DEBUG) Log.d(Logger.tag, "Status: $status")
        return status
    }

    fun getUsageInformation(): Long {
        // Unlike the other body-less requests, this one sends the account fields as its single
        // text entry.
        val localJobId = dataProvider.getNewJobId()
        val message = InputData(
            "GET_USECASE_USAGE", jobId = localJobId,
            data = DataContainer(text = listOf(JSONObject().apply {
                put("lenovoIdToken", lenovoIdToken)
                put("lenovoRealmId", lenovoRealmId)
                put("lenovoIdEmail", lenovoIdEmail)
            }.toString()))
        )
        val messenger = connection.binder
        val onModelResult: (message: OutputData) -> Unit = ActionSearchModelGetUsageInformationClosure(this)
        val onModelFailure: (e: Exception) -> Unit = ActionSearchModelGetUsageInformationClosure2(this)
        val currentState = connection.state
        if (messenger != null && messenger.binder?.isBinderAlive == true) {
            try {
                connection.binder?.send(
                    messagePreparing.prepareMessage(
                        message,
                        ActionSearchModelGetUsageInformationClosure3x1(this),
                        ActionSearchModelGetUsageInformationClosure3x2(this)
                    )
                )
            } catch (e: Exception) {
                scheduleErrorResponse(localJobId, onModelResult, 200L, onModelFailure, currentState, e)
            }
        } else {
            Log.w(
                Logger.tag, "SDK -  Invalid connection : jobId: $localJobId, " +
                        "messenger is null? = ${messenger == null}, " +
                        "connection state = ${currentState.value}, " +
                        "binder is alive = ${messenger?.binder?.isBinderAlive}"
            )

            scheduleErrorResponse(localJobId, onModelResult, 200L, onModelFailure, currentState, null)
        }
        return localJobId
    }

    /**
     * Both values are read from dataProvider's use case info at call time, not from the
     * connection.
     */
    fun getVersion() = dataProvider.getUseCaseInfo(UseCase.ACTION_SEARCH).version

    fun isLoginRequired() = dataProvider.getUseCaseInfo(UseCase.ACTION_SEARCH).loginRequired

    /**
     * Only requests built after this call carry the new values; requests already sent keep the old
     * ones.
     */
    fun setLenovoIdToken(token: String, realmId: String, email: String) {
        lenovoIdToken = token
        lenovoRealmId = realmId
        lenovoIdEmail = email
    }

    /**
     * Unbinds from the Ai Service that was bound to via [bindToService].
     */
    fun unbindFromService() {
        // DISCONNECTED is reported straight to the callback before unbinding, whatever the actual
        // state, and executeCallback stays set afterwards.
        executeCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // The state subscription is disposed last, after the unbind is requested.
        connectObservable?.apply { dispose() }
    }
}

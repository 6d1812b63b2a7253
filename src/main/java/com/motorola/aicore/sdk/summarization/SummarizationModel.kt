/*
 * Wraps a bound summarization service behind request methods that each return a job id for
 * matching later replies. Each request takes a fresh id from AiServiceDataProvider, packs its
 * arguments and the stored account fields into one JSON string inside InputData under an action
 * name, and sends it over the messenger connection. SummarizationMessagePreparing ties onResult
 * and onError to each message, so replies come back through them. onResult picks which
 * SummarizationCallback method to call based on the reply status. bindToService must run first,
 * because it stores the callback and opens the connection. Status, version and login checks are
 * read synchronously from the data provider instead.
 */
package com.motorola.aicore.sdk.summarization

import android.content.Context
import android.content.Intent
import android.os.RemoteException
import android.util.Log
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
import com.motorola.aicore.sdk.summarization.callback.SummarizationCallback
import com.motorola.aicore.sdk.summarization.exception.EmptySummarizationLanguage
import com.motorola.aicore.sdk.summarization.message.SummarizationMessagePreparing
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Interface for using Summarization use case
 *
 * Usage:
 * val model = SummarizationModel(context)
 * model.bindToService(callback)
 *
 * Constructor:
 * @param context The context of the calling application.
 *
 * Methods:
 *
 * |bindToService(callback : SummarizationCallback)
 *      Bind to the summarization service
 *
 * |applySummarizationOnText(text : String, summaryType : SummarizationType) : Long
 *      Apply summarization on an input text
 *
 * |applySummaryOnNotifications(notificationJSONArray : JSONArray, languageCode : String) : Long
 *      Apply summarization on an input array of notifications
 *
 * |getAvailableLanguageCodes() : Long
 *      Get available language codes for a particular use case
 *
 * |isLanguageCodeSupported(languageCode : String) : Long
 *      Check if provided language is supported for a particular use case
 *
 * |getStatus() : AiStatus
 *      Get status for a particular use case
 *
 * |getVersion() : String
 *      Get version for a particular use case
 *
 * |getMetaInfo() : Long
 *      Get meta information for a particular use case
 *
 * |getUsageInformation() : Long
 *      Get usage information for a particular use case
 *
 * |isLoginRequired() : Boolean
 *      Check if login is required or supported for a particular use case
 *
 * |unbindFromService()
 *      Unbinds from the connected service [aicore]
 *
 */
class SummarizationModel(context: Context) {
    /**
     * Set only by bindToService. Every use goes through a safe call, so replies or errors that
     * arrive before a bind are dropped without notice.
     */
    private var summarizationCallback: SummarizationCallback? = null
    /**
     * Holds the messenger binder and the observable connection state. Both are read fresh at each
     * request, so a reconnect is picked up without rebuilding this model.
     */
    private val connection = AiCoreConnectionMessengerImpl(context)
    private val messagePreparing = SummarizationMessagePreparing()
    /**
     * Source of the job ids returned by request methods, and of the synchronous status and
     * use-case info.
     */
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Subscription to connection state. It is replaced on every bind and disposed on unbind.
     */
    private var connectObservable: Disposable? = null

    /**
     * The four account fields start empty and change only through setLenovoIdToken. They are
     * copied into each payload when it is built, so a change affects only requests made
     * afterwards.
     */
    private var lenovoIdToken: String = ""
    private var lenovoRealmId: String = ""
    private var lenovoIdEmail: String = ""
    private var lenovoIdUserId: String = ""

    /**
     * Method for binding to summarization service
     *
     * @param callback : SummarizationCallback (the caller must fill in his callback and pass it here)
     * @param autoCreate boolean (optional to have the service up when needed.
     * @param flags Int (optional additional intent flag to be used for binding with AICore service)
     */
    fun bindToService(
        callback: SummarizationCallback,
        autoCreate: Boolean = false,
        flags: Int? = null
    ) {
        this.summarizationCallback = callback
        // The bind is requested before subscribing to state. The two closures receive the state
        // emissions and the stream error respectively, following RxJava's subscribe(onNext,
        // onError) order.
        this.connection.bindToService(UseCase.SUMMARIZATION.intent, autoCreate, flags)
        // The previous observer is disposed on each bind; only the latest one is disposed by
        // unbindFromService.
        this.connectObservable?.dispose()
        this.connectObservable = this.connection.state.subscribe(
            SummarizationModelBindToServiceClosure(callback),
            SummarizationModelBindToServiceClosure2(callback)
        )
    }

    /**
     * Unbind gracefully from the service.
     */
    fun unbindFromService() {
        // The callback is told DISCONNECTED before the actual unbind. The callback field is not
        // cleared, so replies still in flight after this can still reach it.
        this.summarizationCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        this.connection.unbindFromService()
        this.connectObservable?.dispose()
    }

    /**
     * Returns the job id in every case: on a successful send, on a send failure and on a dead
     * connection. The caller should therefore wait for onSummarizationResult or
     * onSummarizationError carrying that id rather than treat the return as success.
     */
    @Throws(JSONException::class)
    fun applySummarizationOnText(
        text: String,
        summaryType: SummarizationType,
        languageCode: String = "und",
        imageCaption: String? = null
    ): Long {
        val jobId = dataProvider.getNewJobId()
        // The action defaults to the enum constant's name and may be overridden below when a
        // caption is present.
        var action = summaryType.name
        val textJson = JSONObject().apply {
            put("languageCode", languageCode)
            put("text", text)
            put("lenovoIdToken", lenovoIdToken)
            put("lenovoRealmId", lenovoRealmId)
            put("lenovoIdEmail",lenovoIdEmail)
            put("lenovoIdUserId",lenovoIdUserId)

            // A caption that is neither null nor empty changes the request type. For example,
            // imageCaption "a dog" sends action USER_TEXT_PLUS_IMAGE_CAPTION and adds
            // "image_caption" to the payload. An empty string keeps summaryType.name and adds no
            // caption key.
            if (!imageCaption.isNullOrEmpty()) {
                action = "USER_TEXT_PLUS_IMAGE_CAPTION"
                put("image_caption", imageCaption)
            }
        }
        // The whole payload travels as a single serialized JSON string in a one-element list.
        val inputData = DataContainer(listOf(textJson.toString()))

        val data = InputData(action, jobId, inputData)

        val binder = connection.binder
        val state = connection.state
        binder?.let {
            // Sending needs a messenger whose underlying binder is still alive. A null messenger
            // or a dead binder skips to the logging path below.
            if (it.binder?.isBinderAlive == true) {
                try {
                    connection.binder?.send(
                        messagePreparing.prepareMessage(data, ::onResult, ::onError)
                    )
                } catch (e: Exception) {
                    // Any exception from preparing or sending is passed to scheduleErrorResponse
                    // with the job id, both handlers, a delay of 200 and the state. Returning
                    // afterwards stops the second error path below from also running.
                    scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, e)
                }
                return jobId
            }
        }
        // Logs why the send was skipped: whether the messenger is missing, the current state value
        // and binder liveness. It then reports the failure for this job id with a null exception.
        Log.w(
            Logger.tag, "SDK -  Invalid connection : jobId: $jobId, " +
                    "messenger is null? = ${binder == null}, " +
                    "connection state = ${state.value}, " +
                    "binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, null)
        return jobId
    }

    /**
     * API to send notifications for summary.
     *
     * @param notificationJSONArray : Input data contains list of notifications, sent as "notification_list".
     */
    @Throws(JSONException::class)
    fun applySummaryOnNotifications(
        notificationJSONArray: JSONArray,
        languageCode: String = "und"
    ): Long {
        // Builds the same kind of request as text summarization, but under the fixed action
        // NOTIFICATIONS. The caller's array is nested as "notification_list", with "version" set
        // to "2". The user id field is not included here.
        val jobId = dataProvider.getNewJobId()
        var action = "NOTIFICATIONS"
        val textJson = JSONObject().apply {
            put("version", "2")
            put("languageCode", languageCode)
            put("notification_list", notificationJSONArray)
            put("lenovoIdToken", lenovoIdToken)
            put("lenovoRealmId", lenovoRealmId)
            put("lenovoIdEmail",lenovoIdEmail)
        }
        val inputData = DataContainer(listOf(textJson.toString()))

        val data = InputData(action, jobId, inputData)

        val binder = connection.binder
        val state = connection.state
        binder?.let {
            if (it.binder?.isBinderAlive == true) {
                try {
                    connection.binder?.send(
                        messagePreparing.prepareMessage(data, ::onResult, ::onError)
                    )
                } catch (e: Exception) {
                    scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, e)
                }
                return jobId
            }
        }
        Log.w(
            Logger.tag, "SDK -  Invalid connection : jobId: $jobId, " +
                    "messenger is null? = ${binder == null}, " +
                    "connection state = ${state.value}, " +
                    "binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, null)
        return jobId
    }

    /**
     * Get usage information for this particular use case
     */
    @Throws(JSONException::class)
    fun getUsageInformation(): Long {
        // Queries usage for this use case. The payload carries only the token, realm and email
        // fields, and the reply reaches onSummarizationResult because its status matches none of
        // the special cases in onResult.
        val jobId = dataProvider.getNewJobId()
        val action: String = "GET_USECASE_USAGE"
        val textJson = JSONObject().apply {
            put("lenovoIdToken", lenovoIdToken)
            put("lenovoRealmId", lenovoRealmId)
            put("lenovoIdEmail", lenovoIdEmail)
        }
        val inputData = DataContainer(listOf(textJson.toString()))
        val data = InputData(action, jobId, inputData)

        val binder = connection.binder
        val state = connection.state
        binder?.let {
            if (it.binder?.isBinderAlive == true) {
                try {
                    connection.binder?.send(
                        messagePreparing.prepareMessage(data, ::onResult, ::onError)
                    )
                } catch (e: Exception) {
                    scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, e)
                }
                return jobId
            }
        }
        Log.w(
            Logger.tag, "SDK -  Invalid connection : jobId: $jobId, " +
                    "messenger is null? = ${binder == null}, " +
                    "connection state = ${state.value}, " +
                    "binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, null)
        return jobId
    }

    /**
     * API to send new notifications to be added for summary.
     *
     * @param notifications : Input data contains list of notifications.
     * @param internalMetadata : Input metadata for all the notifications, sent as "internal_metadata".
     */
    @Throws(RemoteException::class, JSONException::class)
    fun sendNewNotification(
        internalMetadata: JSONObject,
        notifications: JSONArray,
        languageCode: String = "und"
    ): Long {
        // Unlike the guarded requests above, this one sends directly. If no messenger exists, the
        // send is skipped, no callback ever fires, and the id is still returned. A RemoteException
        // from the send propagates to the caller, as the Throws annotation declares.
        val jobId = dataProvider.getNewJobId()
        val action = "ADD_NOTIFICATION"
        val textJson = JSONObject().apply {
            put("version", "2")
            put("languageCode", languageCode)
            put("notifications", notifications)
            put("internal_metadata", internalMetadata)
            put("lenovoIdToken", lenovoIdToken)
            put("lenovoRealmId", lenovoRealmId)
            put("lenovoIdEmail", lenovoIdEmail)

        }
        val inputData = DataContainer(listOf(textJson.toString()))
        val data = InputData(action, jobId, inputData)
        // Both the notifications array and the metadata object are nested as JSON values, not
        // strings, under "notifications" and "internal_metadata".
        connection.binder?.send(
            messagePreparing.prepareMessage(data, ::onResult, ::onError)
        )
        return jobId
    }

    /**
     * API to clear a notification from the cached notification list.
     *
     * @param notifications : Input notification Content id which are to be deleted.
     * @param internalMetadata : Input metadata for all the notifications, sent as "internal_metadata".
     */
    @Throws(RemoteException::class, JSONException::class)
    fun clearNotifications(
        notifications: List<String>,
        internalMetadata: JSONObject,
        languageCode: String = "und"
    ): Long {
        val jobId = dataProvider.getNewJobId()
        val action = "CLEAR_NOTIFICATIONS"
        val textJson = JSONObject().apply {
            put("version", "2")
            put("languageCode", languageCode)
            put("lenovoIdToken", lenovoIdToken)
            put("lenovoRealmId", lenovoRealmId)
            // The list of content ids is wrapped into a JSONArray, so ["a","b"] is sent as a JSON
            // array under "notifications". An empty list sends an empty array.
            put("notifications", JSONArray(notifications))
            put("internal_metadata", internalMetadata)
            put("lenovoIdEmail", lenovoIdEmail)

        }
        val inputData = DataContainer(listOf(textJson.toString()))
        val data = InputData(action, jobId, inputData)
        connection.binder?.send(
            messagePreparing.prepareMessage(data, ::onResult, ::onError)
        )
        return jobId
    }

    /**
     * API to get catch me up supported apps
     */
    @Throws(RemoteException::class, JSONException::class)
    fun getCatchMeUpSupportedApps(): Long {
        // Takes no arguments beyond the stored account fields. It uses the same unguarded send as
        // the other catch me up calls, so the same no-messenger and exception behaviour applies.
        val jobId = dataProvider.getNewJobId()

        val action = "GET_CMU_SUPPORTED_APPS"
        val textJson = JSONObject().apply {
            put("version", "2")
            put("lenovoIdToken", lenovoIdToken)
            put("lenovoRealmId", lenovoRealmId)
            put("lenovoIdEmail", lenovoIdEmail)

        }
        val inputData = DataContainer(listOf(textJson.toString()))
        val data = InputData(action, jobId, inputData)
        connection.binder?.send(
            messagePreparing.prepareMessage(data, ::onResult, ::onError)
        )
        return jobId
    }

    /**
     * API to set up the account id token if required.
     */
    fun setLenovoIdToken(
        token: String,
        realmId: String,
        email: String = "",
        userId: String = ""
    ) {
        this.lenovoIdToken = token
        this.lenovoRealmId = realmId
        this.lenovoIdEmail = email
        this.lenovoIdUserId = userId
    }

    /**
     * API to check , if a local model is downloaded and available in AICore.
     */
    @Throws(RemoteException::class, JSONException::class)
    fun isLocalModelSupported(languageCode: String): Long {
        // The reply to this request has status IS_MODEL_SUPPORTED_SUCCESS. onResult diverts it to
        // onIsLocalModelSupportedResult instead of the generic result callback. No account fields
        // are sent.
        val jobId = dataProvider.getNewJobId()
        val action = "IS_LOCAL_MODEL_SUPPORTED"
        val textJson = JSONObject().apply {
            put("version", "2")
            put("languageCode", languageCode)
        }
        val inputData = DataContainer(listOf(textJson.toString()))
        val data = InputData(action, jobId, inputData)

        connection.binder?.send(
            messagePreparing.prepareMessage(data, ::onResult, ::onError)
        )
        return jobId
    }

    /**
     * API to start a model download, if not available in AICore.
     */
    @Throws(RemoteException::class, JSONException::class)
    fun startModelDownload(): Long {
        // Sends only version and account fields. Any download progress or outcome arrives later
        // through onResult under this job id.
        val jobId = dataProvider.getNewJobId()
        val action = "START_MODEL_DOWNLOAD"
        val textJson = JSONObject().apply {
            put("version", "2")
            put("lenovoIdToken", lenovoIdToken)
            put("lenovoRealmId", lenovoRealmId)
            put("lenovoIdEmail", lenovoIdEmail)
        }
        val inputData = DataContainer(listOf(textJson.toString()))
        val data = InputData(action, jobId, inputData)
        connection.binder?.send(
            messagePreparing.prepareMessage(data, ::onResult, ::onError)
        )
        return jobId
    }

    /**
     * Method for getting available language supported for summarization use case
     */
    fun getAvailableLanguageCodes(): Long {
        // Sends an InputData without a payload, since the request needs no arguments. A reply with
        // status GET_AVAILABLE_LANGUAGES_SUCCESS is routed to onAvailableLanguagesResult.
        val jobId = dataProvider.getNewJobId()
        val action = "GET_AVAILABLE_LANGUAGES"
        val data = InputData(action, jobId)

        val binder = connection.binder
        val state = connection.state
        binder?.let {
            if (it.binder?.isBinderAlive == true) {
                try {
                    connection.binder?.send(
                        messagePreparing.prepareMessage(data, ::onResult, ::onError)
                    )
                } catch (e: Exception) {
                    scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, e)
                }
                return jobId
            }
        }
        Log.w(
            Logger.tag, "SDK -  Invalid connection : jobId: $jobId, " +
                    "messenger is null? = ${binder == null}, " +
                    "connection state = ${state.value}, " +
                    "binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, null)
        return jobId
    }

    /**
     * Method for checking if the provided language is supported
     */
    @Throws(JSONException::class)
    fun isLanguageCodeSupported(languageCode: String): Long {
        // The payload holds only the language code. The boolean answer is extracted by
        // onIsLanguageSupportedResult instead of being passed on raw.
        val jobId = dataProvider.getNewJobId()
        val action = "IS_LANGUAGE_SUPPORTED"
        val textJson = JSONObject().apply {
            put("languageCode", languageCode)
        }
        val inputData = DataContainer(listOf(textJson.toString()))
        val data = InputData(action, jobId, inputData)

        val binder = connection.binder
        val state = connection.state
        binder?.let {
            if (it.binder?.isBinderAlive == true) {
                try {
                    connection.binder?.send(
                        messagePreparing.prepareMessage(data, ::onResult, ::onError)
                    )
                } catch (e: Exception) {
                    scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, e)
                }
                return jobId
            }
        }
        Log.w(
            Logger.tag, "SDK -  Invalid connection : jobId: $jobId, " +
                    "messenger is null? = ${binder == null}, " +
                    "connection state = ${state.value}, " +
                    "binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, null)
        return jobId
    }

    /**
     * Method for getting status for this use case
     */
    fun getStatus(): AiStatus {
        // Read synchronously from the provider rather than sent as a job, so it needs no bound
        // connection and has no job id.
        val status = dataProvider.getModelStatus(UseCase.SUMMARIZATION).status
        if (Logger.DEBUG) Log.d(Logger.tag, "Status: $status")
        return status
    }

    /**
     * Method for getting version of this use case
     */
    fun getVersion(): String {
        return dataProvider.getUseCaseInfo(UseCase.SUMMARIZATION).version
    }

    /**
     * Method for getting meta information of this use case
     */
    fun getMetaInfo(): Long {
        // Sends a payload-less GET_META_INFO request. The meta information comes back as the
        // generic result for the returned job id.
        val jobId = dataProvider.getNewJobId()
        val action = "GET_META_INFO"
        val data = InputData(action, jobId)

        val binder = connection.binder
        val state = connection.state
        binder?.let {
            if (it.binder?.isBinderAlive == true) {
                try {
                    connection.binder?.send(
                        messagePreparing.prepareMessage(data, ::onResult, ::onError)
                    )
                } catch (e: Exception) {
                    scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, e)
                }
                return jobId
            }
        }
        Log.w(
            Logger.tag, "SDK -  Invalid connection : jobId: $jobId, " +
                    "messenger is null? = ${binder == null}, " +
                    "connection state = ${state.value}, " +
                    "binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, null)
        return jobId

    }

    /**
     * Method for cancelling an on-going summarization task for an use case
     */
    fun cancelTask(jobId: Long) {
        val action = "cancelTask"
        val data = InputData(action, jobId)

        val binder = connection.binder
        val state = connection.state
        binder?.let {
            if (it.binder?.isBinderAlive == true) {
                try {
                    connection.binder?.send(
                        messagePreparing.prepareMessage(data, ::onResult, ::onError)
                    )
                } catch (e: Exception) {
                    scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, e)
                }
                return
            }
        }
        Log.w(
            Logger.tag, "SDK -  Invalid connection : jobId: $jobId, " +
                    "messenger is null? = ${binder == null}, " +
                    "connection state = ${state.value}, " +
                    "binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, null)
    }

    /**
     * Method for getting task status of an on -going summarization task
     */
    fun queryTaskStatus(jobId: Long) {
        // Also reuses the caller's job id. The status reply comes back asynchronously through
        // onResult, and connection failures are reported the same way as in cancelTask.
        val action = "queryTaskStatus"
        val data = InputData(action, jobId)

        val binder = connection.binder
        val state = connection.state
        binder?.let {
            if (it.binder?.isBinderAlive == true) {
                try {
                    connection.binder?.send(
                        messagePreparing.prepareMessage(data, ::onResult, ::onError)
                    )
                } catch (e: Exception) {
                    scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, e)
                }
                return
            }
        }
        Log.w(
            Logger.tag, "SDK -  Invalid connection : jobId: $jobId, " +
                    "messenger is null? = ${binder == null}, " +
                    "connection state = ${state.value}, " +
                    "binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(jobId, ::onResult, delay = 200L, ::onError, state, null)
    }

    /**
     * Method to check if Login is required for this use case or not
     */
    fun isLoginRequired(): Boolean {
        // Like getStatus and getVersion, this reads use-case info synchronously from the data
        // provider, so it needs no bound connection.
        return dataProvider.getUseCaseInfo(UseCase.SUMMARIZATION).loginRequired
    }

    /**
     * The branches are checked in order, and only the first match runs. Approval requests go
     * first, then the three reply kinds that need parsing. Every other status, including final
     * summaries, goes to onSummarizationResult unchanged.
     */
    private fun onResult(data: OutputData?) {
        val status: String? = data?.status
        if (status == UseCaseResponseImpl().USER_APPROVAL_NEEDED) {
            // The first text entry is the approval message. If there is none, no callback is made
            // at all for this reply.
            val permissionName = data?.data?.text?.firstOrNull()
            permissionName?.let {
                summarizationCallback?.onPermissionRequest(it, obtainPermissionIntent(it))
            }
        } else if (status == GET_AVAILABLE_LANGUAGES_SUCCESS) {
            onAvailableLanguagesResult(data)
        } else if (status == IS_LANGUAGE_SUPPORTED_SUCCESS) {
            onIsLanguageSupportedResult(data)
        } else if (status == IS_MODEL_SUPPORTED_SUCCESS) {
            onIsLocalModelSupportedResult(data)
        } else {
            summarizationCallback?.onSummarizationResult(data)
        }
    }

    private fun onError(e: Exception?) {
        summarizationCallback?.onSummarizationError(e)
    }

    /**
     * Builds the intent the app launches to grant approval. "msgSubType" is required, and a
     * missing key throws JSONException out of onResult. A missing "flags" key leaves flags at 0.
     */
    private fun obtainPermissionIntent(message: String): Intent {
        val messageJson = JSONObject(message)

        // For an action approval, the intent action and flags come from the top level of the
        // message, and the whole message is attached as the "aicoreInternal" extra.
        return if (messageJson.getString("msgSubType") == UseCaseResponseImpl.ApprovalType().ACTION_APPROVAL_REQUEST) {
            Intent(messageJson.getString("intent")).apply {
                flags = if (messageJson.has("flags")) messageJson.getInt("flags") else 0
            }.putExtra("aicoreInternal", message)
        } else if (messageJson.getString("msgSubType") == UseCaseResponseImpl.ApprovalType().PERMISSION_REQUEST) {
            // For a permission request, both the intent details and the extra come from the nested
            // "aicoreInternal" object. The extra therefore holds only that inner JSON, not the
            // full message.
            val innerJson = messageJson.getJSONObject("aicoreInternal")
            Intent(innerJson.getString("intent")).apply {
                flags = if (innerJson.has("flags")) innerJson.getInt("flags") else 0
            }.putExtra("aicoreInternal", innerJson.toString())
        } else {
            // Any other subtype reads the intent from the nested object but still attaches the
            // full original message as the extra.
            val intentJson = messageJson.getJSONObject("aicoreInternal")
            Intent(intentJson.getString("intent")).apply {
                flags = if (intentJson.has("flags")) intentJson.getInt("flags") else 0
            }.putExtra("aicoreInternal", message)
        }

    }


    private fun onAvailableLanguagesResult(data: OutputData?) {
        // A missing data object or text list is treated as an empty list. That goes to
        // onSummarizationError as EmptySummarizationLanguage rather than reporting an empty list
        // as success.
        val languages = data?.data?.text ?: emptyList()
        if (Logger.DEBUG) Log.d(
            Logger.tag,
            "Available Languages: " + languages.joinToString()
        )

        if (languages.isNotEmpty()) {
            summarizationCallback?.onAvailableLanguageCodes(languages)
        } else {
            this.onError(EmptySummarizationLanguage())
        }

    }

    private fun onIsLanguageSupportedResult(data: OutputData?) {
        // Only the first text entry counts. toBoolean gives true just for "true" in any letter
        // case, so "TRUE" is true, while "yes", a missing entry or null data all give false.
        val isLanguageSupported = try {
            (data?.data?.text?.firstOrNull())?.toBoolean() ?: false
        } catch (e: Exception) {
            false
        }
        summarizationCallback?.onIsLanguageCodeSupportedResult(isLanguageSupported)
    }

    /**
     * Indicates if local model is supported on the device
     */
    private fun onIsLocalModelSupportedResult(data: OutputData?) {
        // Follows the same parsing rule as the language check: only a first entry equal to "true",
        // ignoring case, reports the local model as supported.
        val isModelSupported = try {
            (data?.data?.text?.firstOrNull())?.toBoolean() ?: false
        } catch (e: Exception) {
            false
        }
        summarizationCallback?.onIsLocalModelSupportedResult(isModelSupported)
    }

    /**
     * Status strings that onResult compares against before falling back to the generic result
     * callback. Each selects a reply that must be parsed into a boolean or a language list.
     */
    private companion object {
        @Deprecated("To be removed after AiCore 2.0 release")
        const val GET_AVAILABLE_LANGUAGES_SUCCESS = "get_available_language_success"
        @Deprecated("To be removed after AiCore 2.0 release")
        const val IS_LANGUAGE_SUPPORTED_SUCCESS = "is_language_supported_success"
        @Deprecated("To be removed after AiCore 2.0 release")
        const val IS_MODEL_SUPPORTED_SUCCESS = "is_model_supported_success"
    }
}

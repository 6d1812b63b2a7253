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
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject

/**
 * A class that provides access to the Action Search Knowledge Base model.
 *
 * This class manages the connection to the Action Search Knowledge Base service and provides methods
 * for indexing, updating, and removing actions from the knowledge base.
 */
class ActionKBModel(private val context: Context) {
    private var connectObservable: Disposable? = null
    private var executeCallback: ActionSearchCallback? = null
    private val connection = AiCoreConnectionMessengerImpl(context)
    private val messagePreparing = ActionSearchMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    private var lenovoIdToken = ""
    private var lenovoRealmId = ""
    private var lenovoIdEmail = ""

    /**
     * Queries the Action Search Knowledge Base model for actions that match the given query and limit.
     *
     * @param query The search query specifying the criteria for matching actions.
     * @param limit The maximum number of actions to retrieve.
     * @return The unique identifier of the query operation.
     */
    fun queryActions(query: String, limit: Int): Long {
        // The limit is sent as text in the second position, so query "wifi" with limit 5 becomes
        // ["wifi", "5"].
        return executeActionKbCommand(listOf(query, limit.toString()), CMD_SEARCH_ACTIONS)
    }

    fun getAllActions(): Long {
        return executeActionKbCommand(null, CMD_GET_ALL_ACTIONS)
    }

    /**
     * Inserts a list of actions into the Action Search Knowledge Base model.
     *
     * @param actions The list of actions to insert.
     * @return The unique identifier of the insert operation.
     */
    fun insertActions(actions: List<Action>): Long {
        // Each action is sent as its toString() form, so that string format is what the service
        // receives.
        val actionsFormatted = actions.map {
            it.toString()
        }
        return executeActionKbCommand(actionsFormatted, CMD_INSERT_ACTIONS)
    }

    /**
     * Updates a list of actions in the Action Search Knowledge Base model.
     *
     * @param actions The list of actions to update.
     * @return The unique identifier of the update operation.
     */
    fun updateActions(actions: List<Action>): Long {
        val actionsFormatted = actions.map {
            it.toString()
        }
        return executeActionKbCommand(actionsFormatted, CMD_UPDATE_ACTIONS)
    }

    /**
     * Removes actions from the Action Search Knowledge Base model based on the specified key
     * and corresponding values.
     *
     * @param key The key to match for removal.
     * @param values The list of values to match for removal.
     * @return The unique identifier of the remove operation.
     */
    fun removeActions(key: String, values: List<String>): Long {
        // The key goes first and the values follow, so removing by "id" with ["a", "b"] sends
        // ["id", "a", "b"]; an empty values list sends just the key.
        val queryParams = mutableListOf(key).also { it.addAll(values) }
        return executeActionKbCommand(queryParams, CMD_REMOVE_ACTIONS)
    }

    /**
     * Retrieves actions from the Action Search Knowledge Base model based on the specified key and
     * corresponding values.
     *
     * @param key The key to match for retrieval.
     * @param values The list of values to match for retrieval.
     * @return The unique identifier of the get operation.
     */
    fun getActions(key: String, values: List<String>): Long {
        // The same layout as removeActions is used: the key first, then each value in order.
        val queryParams = mutableListOf(key).also { it.addAll(values) }
        return executeActionKbCommand(queryParams, CMD_GET_ACTIONS)
    }

    /**
     * Requests the clearing of all actions in the Action Search Knowledge Base model.
     */
    fun clear(): Long {
        return executeActionKbCommand(null, CMD_CLEAR)
    }

    /**
     * Get the version of the Action Search Knowledge Base model.
     *
     * @return The version of the model.
     */
    fun getVersion(): String {
        return dataProvider.getUseCaseInfo(UseCase.ACTION_SEARCH).version
    }

    private fun executeActionKbCommand(queryParams: List<String>?, cmd: String): Long {
        val jobId = dataProvider.getNewJobId()
        // A null parameter list is sent with no data container at all, as for get-all and clear,
        // rather than as an empty list.
        val input = InputData(cmd, jobId, queryParams?.let { DataContainer(it) })
        val connectionValue = connection.binder
        val connectionState = connection.state
        // A binder is usable only when the messenger exists and its binder is non-null and alive;
        // otherwise no message is sent and an error is scheduled instead, so callers still get a
        // response for the returned job id.
        if (connectionValue?.binder == null || connectionValue.binder?.isBinderAlive != true) {
            Log.w(
                Logger.tag,
                buildString {
                    append("SDK -  Invalid connection : jobId: ").append(jobId)
                        .append(", messenger is null? = ").append(connectionValue == null)
                    append(", connection state = ").append(connectionState.value)
                    append(", binder is alive = ").append(connectionValue?.binder?.isBinderAlive)
                }
            )

            // The error response is delayed by 200 ms, which gives the caller time to receive the
            // job id before onResult or onError fires for it.
            scheduleErrorResponse(
                jobId,
                this@ActionKBModel::onResult,
                200L,
                this@ActionKBModel::onError,
                connectionState,
                null
            )
        } else {
            // Any exception thrown while preparing or sending the message is turned into a
            // scheduled error for the same job id rather than escaping to the caller.
            try {
                connection.binder?.let {
                    it.send(
                        messagePreparing.prepareMessage(
                            input,
                            this::onResult,
                            this::onError
                        )
                    )
                }
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    this@ActionKBModel::onResult,
                    200L,
                    this@ActionKBModel::onError,
                    connectionState,
                    e
                )
            }
        }

        // The job id is returned whether the send succeeded or not; the outcome arrives later
        // through the callback registered in bindToService.
        return jobId
    }

    /**
     * Sets the account ID token, realm id and e-mail sent with usage requests.
     *
     * @param token the ID token to be used
     * @param realmId the realm id to be used
     * @param email the e-mail to be used
     */
    fun setLenovoIdToken(token: String, realmId: String, email: String) {
        this.lenovoIdToken = token
        this.lenovoRealmId = realmId
        this.lenovoIdEmail = email
    }

    fun bindToService(
        callback: ActionSearchCallback,
        isMessengerValid: Boolean = false,
        numRetries: Int? = null
    ) {
        // The callback kept here also receives the results, errors and permission requests of
        // every later command.
        executeCallback = callback
        connection.bindToService(UseCase.ACTION_SEARCH.intent, isMessengerValid, numRetries)
        // Each state emitted after binding is forwarded to the callback; an error in the stream is
        // reported as ERROR.
        connectObservable = connection.state.subscribe({ connectionState ->
            callback.onBindResult(connectionState)
        }, { t ->
            Log.e(Logger.tag, "SDK Exception on subscribe: " + t.message)
            callback.onBindResult(AIConnectionState.ERROR)
        })
    }

    fun unbindFromService() {
        // DISCONNECTED is reported to the callback before unbinding, because the state
        // subscription is disposed right after and would not deliver it.
        executeCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    fun getUsageInformation(): Long {
        val jobId = dataProvider.getNewJobId()
        // The stored account values are sent as one JSON string; they are empty strings until
        // setLenovoIdToken is called.
        val usageParamsJson = JSONObject()
        usageParamsJson.put("lenovoIdToken", lenovoIdToken)
        usageParamsJson.put("lenovoRealmId", lenovoRealmId)
        usageParamsJson.put("lenovoIdEmail", lenovoIdEmail)
        val input = InputData(GET_USECASE_USAGE, jobId, DataContainer(listOf(usageParamsJson.toString())))

        val connectionValue = connection.binder
        val connectionState = connection.state
        // The same connection check and error scheduling as executeActionKbCommand applies to
        // usage requests.
        if (connectionValue?.binder == null || connectionValue.binder?.isBinderAlive != true) {
            Log.w(
                Logger.tag,
                buildString {
                    append("SDK -  Invalid connection : jobId: ").append(jobId)
                        .append(", messenger is null? = ").append(connectionValue == null)
                    append(", connection state = ").append(connectionState.value)
                    append(", binder is alive = ").append(connectionValue?.binder?.isBinderAlive)
                }
            )

            scheduleErrorResponse(
                jobId,
                this@ActionKBModel::onResult,
                200L,
                this@ActionKBModel::onError,
                connectionState,
                null
            )
        } else {
            try {
                connection.binder?.let {
                    it.send(
                        messagePreparing.prepareMessage(
                            input,
                            this::onResult,
                            this::onError
                        )
                    )
                }
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    this@ActionKBModel::onResult,
                    200L,
                    this@ActionKBModel::onError,
                    connectionState,
                    e
                )
            }
        }

        return jobId
    }

    private fun obtainPermissionIntent(json: String): Intent {
        val out = JSONObject(json)
        // A payload without "msgSubType", or a missing nested object or "intent" where one is
        // read, throws a JSONException from here.
        val msgType = out.getString("msgSubType")
        // A missing "flags" field means no intent flags are set.
        fun getFlags(it: JSONObject) = if (it.has("flags")) it.getInt("flags") else 0

        // For an approval request the intent and flags come from the top level and the whole JSON
        // is attached; for a permission request both come from the nested "aicoreInternal" object
        // and only that object is attached; any other subtype reads from the nested object but
        // attaches the whole JSON.
        return when (msgType) {
            UseCaseResponseImpl.ApprovalType().ACTION_APPROVAL_REQUEST -> {
                Intent(out.getString("intent"))
                    .setFlags(getFlags(out))
                    .putExtra("aicoreInternal", json)
            }

            UseCaseResponseImpl.ApprovalType().PERMISSION_REQUEST -> {
                val intent = out.getJSONObject("aicoreInternal")
                Intent(intent.getString("intent"))
                    .setFlags(getFlags(intent))
                    .putExtra("aicoreInternal", intent.toString())
            }

            else ->  {
                val intent = out.getJSONObject("aicoreInternal")
                Intent(intent.getString("intent"))
                    .setFlags(getFlags(intent))
                    .putExtra("aicoreInternal", json)
            }
        }
    }

    private fun onResult(result: OutputData?) {
        // A result that needs user approval is routed to onPermissionRequest with the first text
        // payload; if that payload is missing, nothing is reported to the callback.
        if(result?.status == UseCaseResponseImpl().USER_APPROVAL_NEEDED) {
            val features = result.data?.text
            val payload = features?.firstOrNull()
            payload?.let { json ->
                executeCallback?.onPermissionRequest(json, obtainPermissionIntent(json))
            }
        } else {
            // Every other result, including a null one, goes to onExecuteResult unchanged.
            executeCallback?.onExecuteResult(result)
        }
    }

    private fun onError(exception: Exception?) {
        executeCallback?.onExecuteError(exception)
    }

    fun getStatus(): AiStatus {
        // The status is read for the ACTION_SEARCH use case, the same one getVersion reads.
        val status = dataProvider.getModelStatus(UseCase.ACTION_SEARCH).status
        status.let {
            if (Logger.DEBUG) Log.d(Logger.tag, "Status: $it")
        }
        return status
    }

    fun isLoginRequired() = false

    private companion object {
        const val CMD_SEARCH_ACTIONS: String = "search_actions"
        const val CMD_GET_ALL_ACTIONS: String = "get_all_actions"
        const val CMD_INSERT_ACTIONS: String = "insert_actions"
        const val CMD_UPDATE_ACTIONS: String = "update_actions"
        const val CMD_REMOVE_ACTIONS: String = "remove_actions"
        const val CMD_CLEAR: String = "clear"
        const val CMD_GET_ACTIONS: String = "get_actions"
        const val GET_USECASE_USAGE = "GET_USECASE_USAGE"
    }
}

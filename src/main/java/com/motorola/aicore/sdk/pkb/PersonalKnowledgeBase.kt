/*
 * Wraps a bound service connection for the PKB use case: a caller binds with a PkbCallback, then
 * issues save, get, delete, delete-all or debug requests. Each request takes a fresh job id, is
 * built into a message by PkbMessagePreparing and is sent through the connection's binder, and the
 * job id is returned at once so later replies can be matched to it. When the binder is missing or
 * dead, or sending throws, the request goes to scheduleErrorResponse instead. Save, get and delete
 * wrap the caller's JSON in an envelope carrying the values stored by setLenovoIdToken, so that
 * setter should run before those requests.
 */
package com.motorola.aicore.sdk.pkb

import android.content.Context
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.actionsearch.ModelCallbackRouter
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.core.safety.scheduleErrorResponse
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.pkb.callback.PkbCallback
import com.motorola.aicore.sdk.pkb.message.PkbMessagePreparing
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import org.json.JSONObject

class PersonalKnowledgeBase(context: Context) {
    private val connection = AiCoreConnectionMessengerImpl(context)
    private val messagePreparing = PkbMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Holds the observer created in bindToService so that unbindFromService can dispose it and
     * stop further state updates.
     */
    private var connectObservable: Disposable? = null
    /**
     * Null until bindToService runs; while it is null, onError and onPkbDataResult drop results
     * because of the safe calls.
     */
    private var pkbCallback: PkbCallback? = null

    /**
     * These three values go into every envelope built by prepareDataFromContainer; until
     * setLenovoIdToken runs, the initial values are sent.
     */
    private var lenovoIdToken: String = ""
    private var lenovoRealmId: String = ""
    private var lenovoIdEmail: String = ""

    /**
     * Affects only requests issued after this call, because the envelope is built when each
     * request is made.
     */
    fun setLenovoIdToken(token: String, realmId: String, email: String) {
        lenovoIdToken = token
        lenovoRealmId = realmId
        lenovoIdEmail = email
    }

    /**
     * The callback is stored before binding, so bind-state updates and later replies have a
     * target; resetBinder and connectionTimeout are passed to the connection unchanged.
     */
    fun bindToService(callback: PkbCallback, resetBinder: Boolean = false, connectionTimeout: Int? = null) {
        pkbCallback = callback
        connection.bindToService(UseCase.PKB.intent, resetBinder, connectionTimeout)
        val state = connection.state

        // Subscribe first, then keep the observer so it can be disposed on unbind
        connectObservable = LambdaObserver<AIConnectionState>(
            ModelCallbackRouter(24, { state: AIConnectionState -> callback.onBindResult(state) }),
            ModelCallbackRouter(25, { e: Throwable ->
                Log.v(Logger.tag, "SDK Exception on subscribe: ${e.message}")
                // A failure of the state stream is reported as ERROR, so the callback learns of it
                // through the same onBindResult path as normal states.
                callback.onBindResult(AIConnectionState.ERROR)
            }), Functions.EMPTY_ACTION, Functions.emptyConsumer()
        ).also { state.subscribe(it) }
    }

    fun unbindFromService() {
        // DISCONNECTED is sent to the callback directly, before unbinding and before the state
        // observer is disposed, so the callback hears it even though state updates stop right
        // after.
        pkbCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    /**
     * Read from the data provider on every access; nothing is cached here.
     */
    val status: AiStatus
        get() = dataProvider.getModelStatus(UseCase.PKB).status


    /**
     * Example: text ["{\"q\":1}"] yields {"version":"1", the token, realm id and email fields,
     * "clientData":{"q":1}}.
     */
    private fun prepareDataFromContainer(data: DataContainer): JSONObject {
        // Only the first text entry is used; a null or empty list throws IllegalArgumentException,
        // and text that is not a JSON object makes the JSONObject constructor throw JSONException.
        val clientData = data.text?.firstOrNull() ?: throw IllegalArgumentException("not valid json")
        val root = JSONObject()
        root.put("version", "1")
        root.put("lenovoIdToken", lenovoIdToken)
        root.put("lenovoRealmId", lenovoRealmId)
        root.put("lenovoIdEmail", lenovoIdEmail)
        root.put("clientData", JSONObject(clientData))

        return root
    }

    internal fun onError(e: Exception) {
        pkbCallback?.onError(e)
    }

    /**
     * A null reply is turned into an Exception and passed to onError, so the callback gets either
     * onResult or onError for it.
     */
    internal fun onPkbDataResult(data: OutputData?) {
        if (data == null) {
            onError(Exception("failed to get output data on result"))
        } else {
            pkbCallback?.onResult(data)
        }
    }
    

    fun savePkbData(data: DataContainer): Long {
        // The job id is taken before the envelope is built, so if prepareDataFromContainer throws,
        // the id is used up, nothing is sent and the exception leaves this method.
        val jobId = dataProvider.getNewJobId()
        // Makes a copy of the container whose first property is a one-element list holding the
        // serialized envelope.
        val updateData = data.copy(listOf(prepareDataFromContainer(data).toString()))
        val message = messagePreparing.preparePkbDataMessage(
            PersonalKnowledgeBaseSavePkbDataMessageClosure(this),
            InputData("savePkbData", jobId, updateData),
            PersonalKnowledgeBaseSavePkbDataMessageClosure2(this)
        )

        val state = this.connection.state
        val connection = this.connection.binder

        // The `!= true` check treats a null inner binder the same as a dead one, so the send only
        // runs when the messenger exists and its binder reports alive.
        if (connection == null || connection.binder?.isBinderAlive != true) {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: ${jobId}, messenger is null? = ${connection == null}" +
                    ", connection state = ${state.getValue()}, binder is alive = ${connection?.binder?.isBinderAlive}"
            )
            // Instead of throwing, the failure goes to scheduleErrorResponse with the same job id
            // and the current state, with no exception because nothing was sent.
            scheduleErrorResponse(
                jobId,
                PersonalKnowledgeBaseSavePkbDataClosure(this),
                200L,
                PersonalKnowledgeBaseSavePkbDataClosure2(this),
                state,
                null
            )
        } else {
            // An exception from send is caught and passed to scheduleErrorResponse, so callers
            // never see it thrown from here.
            try {
                this.connection.binder?.send(message)
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    PersonalKnowledgeBaseSavePkbDataClosure(this),
                    200L,
                    PersonalKnowledgeBaseSavePkbDataClosure2(this),
                    state,
                    e
                )
            }
        }

        // The job id is returned whether the send succeeded or failed.
        return jobId
    }


    /**
     * Follows the same path as savePkbData; only the action name and the reply handlers differ.
     */
    fun getPkbData(data: DataContainer): Long {
        val jobId = dataProvider.getNewJobId()
        val updateData = data.copy(listOf(prepareDataFromContainer(data).toString()))
        val message = messagePreparing.preparePkbDataMessage(
            PersonalKnowledgeBaseGetPkbDataMessageClosure(this),
            InputData("getPkbData", jobId, updateData),
            PersonalKnowledgeBaseGetPkbDataMessageClosure2(this)
        )

        val state = this.connection.state
        val connection = this.connection.binder

        // Same binder check as in savePkbData, with the same treatment of a null inner binder.
        if (connection == null || connection.binder?.isBinderAlive != true) {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: ${jobId}, messenger is null? = ${connection == null}" +
                    ", connection state = ${state.getValue()}, binder is alive = ${connection?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(
                jobId,
                PersonalKnowledgeBaseGetPkbDataClosure(this),
                200L,
                PersonalKnowledgeBaseGetPkbDataClosure2(this),
                state,
                null
            )
        } else {
            try {
                this.connection.binder?.send(message)
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    PersonalKnowledgeBaseGetPkbDataClosure(this),
                    200L,
                    PersonalKnowledgeBaseGetPkbDataClosure2(this),
                    state,
                    e
                )
            }
        }

        // Returned even when the request was handed to scheduleErrorResponse.
        return jobId
    }

    /**
     * Takes no payload, so no envelope is built, the identity values are not sent and no input can
     * make this method throw before the send.
     */
    fun deleteAllPkbData(): Long {
        val jobId = dataProvider.getNewJobId()
        val message = messagePreparing.preparePkbDataMessage(
            { onPkbDataResult(it) },
            InputData("deleteAllPkbData", jobId),
            { onError(it) }
        )

        val state = this.connection.state
        val connection = this.connection.binder

        if (connection == null || connection.binder?.isBinderAlive != true) {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: ${jobId}, messenger is null? = ${connection == null}" +
                    ", connection state = ${state.getValue()}, binder is alive = ${connection?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(
                jobId,
                { onPkbDataResult(it) },
                200L,
                { onError(it) },
                state,
                null
            )
        } else {
            try {
                this.connection.binder?.send(message)
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    { onPkbDataResult(it) },
                    200L,
                    { onError(it) },
                    state,
                    e
                )
            }
        }

        return jobId
    }

    /**
     * Builds the same envelope as savePkbData, so invalid client JSON throws here before anything
     * is sent.
     */
    fun deletePkbData(data: DataContainer): Long {
        val jobId = dataProvider.getNewJobId()
        val updateData = data.copy(listOf(prepareDataFromContainer(data).toString()))
        val message = messagePreparing.preparePkbDataMessage(
            { onPkbDataResult(it) },
            InputData("deletePkbData", jobId, updateData),
            PersonalKnowledgeBaseDeletePkbDataMessageClosure2(this)
        )

        val state = this.connection.state
        val connection = this.connection.binder

        // A missing messenger or dead binder sends the failure to scheduleErrorResponse, as the
        // other requests do.
        if (connection == null || connection.binder?.isBinderAlive != true) {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: ${jobId}, messenger is null? = ${connection == null}" +
                    ", connection state = ${state.getValue()}, binder is alive = ${connection?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(
                jobId,
                { onPkbDataResult(it) },
                200L,
                { onError(it) },
                state,
                null
            )
        } else {
            try {
                this.connection.binder?.send(message)
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    { onPkbDataResult(it) },
                    200L,
                    { onError(it) },
                    state,
                    e
                )
            }
        }

        return jobId
    }

    /**
     * The command string is used as the action name as given, and the container is sent without an
     * envelope, so it carries no identity values and its text is not parsed as JSON.
     */
    fun sendDebugCommand(command: String, data: DataContainer): Long {
        val jobId = dataProvider.getNewJobId()
        val message = messagePreparing.preparePkbDataMessage(
            PersonalKnowledgeBaseSendDebugCommandMessageClosure(this),
            InputData(command, jobId, data),
            PersonalKnowledgeBaseSendDebugCommandMessageClosure2(this)
        )

        val state = this.connection.state
        val connection = this.connection.binder

        // A missing messenger or dead binder leads to scheduleErrorResponse rather than a send.
        if (connection == null || connection.binder?.isBinderAlive != true) {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: ${jobId}, messenger is null? = ${connection == null}" +
                    ", connection state = ${state.getValue()}, binder is alive = ${connection?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(
                jobId,
                PersonalKnowledgeBaseSendDebugCommandClosure(this),
                200L,
                PersonalKnowledgeBaseSendDebugCommandClosure2(this),
                state,
                null
            )
        } else {
            try {
                this.connection.binder?.send(message)
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    PersonalKnowledgeBaseSendDebugCommandClosure(this),
                    200L,
                    PersonalKnowledgeBaseSendDebugCommandClosure2(this),
                    state,
                    e
                )
            }
        }

        // Returns the job id so the caller can match the reply to this command.
        return jobId
    }
    /**
     * Read from the data provider on each call, without the service binding.
     */
    fun getVersion(): String {
        return dataProvider.getUseCaseInfo(UseCase.PKB).version
    }
    /**
     * Reads the login-required flag from the same use case info as getVersion, also without the
     * service binding.
     */
    fun isLoginRequired(): Boolean {
        return dataProvider.getUseCaseInfo(UseCase.PKB).loginRequired
    }
}

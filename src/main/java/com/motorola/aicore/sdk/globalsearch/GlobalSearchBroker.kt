/*
 * Connects to an AI service over a messenger binding for the global-search use case and turns each
 * search-related request into a message sent through that binding. bindToService stores the
 * callback and subscribes to the connection's state stream. After that, every request method
 * follows the same path: it takes a fresh job id, builds an InputData, has
 * GlobalSearchBrokerMessagePreparing wrap it into a Message, and sends it only if the binder is
 * present and alive. Otherwise it hands an error response to scheduleErrorResponse. Status,
 * version and login checks are read synchronously from AiServiceDataProvider without messaging,
 * while results and errors reach the callback through onResult and onError.
 */
package com.motorola.aicore.sdk.globalsearch

import android.content.Context
import android.content.Intent
import android.os.Message
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.core.safety.scheduleErrorResponse
import com.motorola.aicore.sdk.globalsearch.callback.GlobalSearchBrokerCallback
import com.motorola.aicore.sdk.globalsearch.message.GlobalSearchBrokerMessagePreparing
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject

/**
 * Facilitates the use of Global Search services.
 */
class GlobalSearchBroker(
    context: Context
) {
    /**
     * Shared by binding, unbinding and every request method; each request reads its binder and
     * state at call time rather than caching them.
     */
    private val connection = AiCoreConnectionMessengerImpl(context)
    private val messagePreparing: GlobalSearchBrokerMessagePreparing =
        GlobalSearchBrokerMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Stays null until bindToService runs, and every use is a safe call, so results, errors or an
     * unbind arriving before binding reach no callback.
     */
    private var globalSearchBrokerCallback: GlobalSearchBrokerCallback? = null
    /**
     * Holds the subscription to connection.state made in bindToService; unbindFromService disposes
     * it.
     */
    private var connectObservable: Disposable? = null

    /**
     * These three credential fields start empty and change only through setLenovoIdToken. Requests
     * copy their current values into the JSON when built, so a later update affects only later
     * requests.
     */
    private var lenovoIdToken: String = ""
    private var lenovoRealmId: String = ""
    private var lenovoIdEmail: String = ""

    /**
     * Binding must come first: request methods check connection.binder, which this call is
     * expected to establish, and fall into the error path until it is usable.
     */
    fun bindToService(
        callback: GlobalSearchBrokerCallback,
        useMockImplementation: Boolean = false,
        delay: Int? = null
    ) {
        this.globalSearchBrokerCallback = callback
        // The use case intent, mock flag and optional delay are passed through unchanged.
        connection.bindToService(UseCase.GLOBAL_SEARCH.intent, useMockImplementation, delay)

        // Each emitted connection state goes straight to onBindResult, and errors raised by the
        // state stream are handed to the second closure, which also receives the callback.
        connectObservable = connection.state.subscribe(
            { result -> callback.onBindResult(result) },
            GlobalSearchBrokerBindToServiceClosure2(callback)
        )
    }

    /**
     * Sends a request of type GET_AVAILABLE_LANGUAGES with no payload and returns its job id at
     * once; the answer arrives later through the callback, matched by that id.
     */
    fun getAvailableLanguageCodes(): Long {
        val jobId = dataProvider.getNewJobId()
        val data = InputData("GET_AVAILABLE_LANGUAGES", jobId)
        // The two closures receive this broker and are given to the message preparer along with
        // the data.
        val message: Message = messagePreparing.prepareGlobalSearchMessage(
            data = data,
            GlobalSearchBrokerGetAvailableLanguageCodesMessageClosure(this),
            GlobalSearchBrokerGetAvailableLanguageCodesMessageClosure2(this)
        )
        // The binder is read once into a local, and a send is attempted only if both the wrapper
        // and its inner binder are non-null and the inner binder reports alive.
        val binder = connection.binder
        binder?.let {
            if (it.binder != null && it.binder.isBinderAlive) {
                try {
                    connection.binder?.send(message)
                } catch (e: Exception) {
                    // A send that throws still returns the job id below, while the exception, the
                    // job id, the two closures, 200L and the connection state go to
                    // scheduleErrorResponse.
                    scheduleErrorResponse(
                        jobId,
                        GlobalSearchBrokerGetAvailableLanguageCodesClosure(this),
                        200L,
                        GlobalSearchBrokerGetAvailableLanguageCodesClosure2(this),
                        connection.state,
                        e
                    )
                }
                return jobId
            }
        }

        // Reached when the wrapper is null, its inner binder is null, or that binder is dead. The
        // log records which of these held, plus the current connection state.
        Log.w(
            Logger.tag,
            "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}" +
                ", connection state = ${connection.state.value}" +
                ", binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        // The same call as the catch branch but with null in place of an exception, because no
        // send was attempted.
        scheduleErrorResponse(
            jobId,
            GlobalSearchBrokerGetAvailableLanguageCodesClosure(this),
            200L,
            GlobalSearchBrokerGetAvailableLanguageCodesClosure2(this),
            connection.state,
            null
        )
        return jobId
    }

    /**
     * Answered synchronously from the data provider's model status; no binding is needed.
     */
    fun getStatus(): AiStatus {
        return dataProvider.getModelStatus(UseCase.GLOBAL_SEARCH).status
    }

    /**
     * Packs the stored credentials and the engine name into one JSON object, serialized as the
     * single text entry of a GET_USECASE_USAGE request. With the default engine, the JSON holds
     * version "1", the three credential fields and engine "auto".
     */
    fun getUsageInformation(aiSearchEngine: String = "auto"): Long {
        val jobId = dataProvider.getNewJobId()

        val jsonObj = JSONObject()
        jsonObj.put("version", "1")
        jsonObj.put("lenovoIdToken", lenovoIdToken)
        jsonObj.put("lenovoRealmId", lenovoRealmId)
        jsonObj.put("lenovoIdEmail", lenovoIdEmail)
        jsonObj.put("engine", aiSearchEngine)

        val data = InputData(
            "GET_USECASE_USAGE",
            jobId,
            DataContainer(listOf(jsonObj.toString()))
        )

        val message = messagePreparing.prepareGlobalSearchMessage(
            data,
            GlobalSearchBrokerGetUsageInformationMessageClosure(this),
            GlobalSearchBrokerGetUsageInformationMessageClosure2(this)
        )

        // Same send-or-schedule-error path as getAvailableLanguageCodes, with this method's own
        // closures.
        val binder = connection.binder
        binder?.let {
            if (it.binder != null && it.binder.isBinderAlive) {
                try {
                    connection.binder?.send(message)
                } catch (e: Exception) {
                    scheduleErrorResponse(
                        jobId,
                        GlobalSearchBrokerGetUsageInformationClosure(this),
                        200L,
                        GlobalSearchBrokerGetUsageInformationClosure2(this),
                        connection.state,
                        e
                    )
                }
                return jobId
            }
        }
        Log.w(
            Logger.tag,
            "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}" +
                ", connection state = ${connection.state.value}" +
                ", binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(
            jobId,
            GlobalSearchBrokerGetUsageInformationClosure(this),
            200L,
            GlobalSearchBrokerGetUsageInformationClosure2(this),
            connection.state,
            null
        )
        return jobId
    }

    /**
     * Read from the use case info on every call, so a change in the provider shows up without
     * rebinding.
     */
    fun getVersion(): String {
        return dataProvider.getUseCaseInfo(UseCase.GLOBAL_SEARCH).version
    }

    /**
     * Comes from the same use case info as getVersion, fetched separately.
     */
    fun isLoginRequired(): Boolean {
        return dataProvider.getUseCaseInfo(UseCase.GLOBAL_SEARCH).loginRequired
    }

    /**
     * Only the input type and job id are sent; the list of engines comes back later through the
     * callback under the returned id.
     */
    fun obtainAvailableAISearchEngines(): Long {
        val jobId = dataProvider.getNewJobId()
        val data = InputData("gsc_ai_available_search_engines",
            jobId)

        val message = messagePreparing.prepareGlobalSearchMessage(
            data,
            GlobalSearchBrokerObtainAvailableAISearchEnginesMessageClosure(this),
            GlobalSearchBrokerObtainAvailableAISearchEnginesMessageClosure2(this)
        )
        val binder = connection.binder
        binder?.let {
            if (it.binder != null && it.binder.isBinderAlive) {
                try {
                    connection.binder?.send(message)
                } catch (e: Exception) {
                    scheduleErrorResponse(
                        jobId,
                        GlobalSearchBrokerObtainAvailableAISearchEnginesClosure(this),
                        200L,
                        GlobalSearchBrokerObtainAvailableAISearchEnginesClosure2(this),
                        connection.state,
                        e
                    )
                }
                return jobId
            }
        }

        Log.w(
            Logger.tag,
            "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}" +
                ", connection state = ${connection.state.value}" +
                ", binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(
            jobId,
            GlobalSearchBrokerObtainAvailableAISearchEnginesClosure(this),
            200L,
            GlobalSearchBrokerObtainAvailableAISearchEnginesClosure2(this),
            connection.state,
            null
        )
        return jobId
    }

    /**
     * The prompt is sent raw as the only text entry, not wrapped in JSON, under input type gsc.
     */
    fun sendInput(prompt: String): Long {
        val jobId = dataProvider.getNewJobId()
        val data = InputData(
            inputDataType = "gsc",
            jobId = jobId,
            data = DataContainer(
                text = listOf(prompt)
            )
        )

        val message = messagePreparing.prepareGlobalSearchMessage(
            data,
            GlobalSearchBrokerSendInputMessageClosure(this),
            GlobalSearchBrokerSendInputMessageClosure2(this)
        )
        // Same send-or-schedule-error path as the other requests, using the SendInput closures.
        val binder = connection.binder
        binder?.let {
            if (it.binder != null && it.binder.isBinderAlive) {
                try {
                    connection.binder?.send(message)
                } catch (e: Exception) {
                    scheduleErrorResponse(
                        jobId,
                        GlobalSearchBrokerSendInputClosure(this),
                        200L,
                        GlobalSearchBrokerSendInputClosure2(this),
                        connection.state, e
                    )
                }
                return jobId
            }
        }

        Log.w(
            Logger.tag,
            "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}" +
                ", connection state = ${connection.state.value}" +
                ", binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(
            jobId,
            GlobalSearchBrokerSendInputClosure(this),
            200L,
            GlobalSearchBrokerSendInputClosure2(this),
            connection.state, null
        )
        return jobId
    }

    /**
     * Builds one JSON string from the prompt, credentials, locale, engine choice, knowledge-base
     * flag and metadata, and sends it as a gsc_ai_search request.
     */
    fun sendInputForAISearch(
        prompt: String,
        aiSearchEngine: String = "auto",
        fallback: Boolean = false,
        pkbUsage: Boolean = false,
        localeCode: String = "und",
        internalMetadata: String? = null
    ): Long {
        val jobId = dataProvider.getNewJobId()

        val jsonObj = JSONObject()
        jsonObj.put("version", "1")
        jsonObj.put("query", prompt)
        jsonObj.put("lenovoIdToken", lenovoIdToken)
        jsonObj.put("lenovoRealmId", lenovoRealmId)
        jsonObj.put("lenovoIdEmail", lenovoIdEmail)
        jsonObj.put("localeCode", localeCode)
        // The fallback flag overrides the engine argument: fallback true with aiSearchEngine "web"
        // sends engine "retry", while fallback false sends "web".
        if (fallback) {
            jsonObj.put("engine", "retry")
        } else {
            jsonObj.put("engine", aiSearchEngine)
        }
        // Stored as a JSON boolean, so the payload carries true or false rather than a string.
        jsonObj.put("pkb_usage", pkbUsage)
        // Null and empty metadata both become the string "{}". The value is put as a string, so
        // JSONObject serializes it as a quoted, escaped string rather than a nested object,
        // whether or not the caller passed JSON text.
        if (internalMetadata.isNullOrEmpty()) {
            jsonObj.put("internal_metadata", "{}")
        } else {
            jsonObj.put("internal_metadata", internalMetadata)
        }

        val data = InputData(
            inputDataType = "gsc_ai_search",
            jobId = jobId,
            data = DataContainer(
                text = listOf(jsonObj.toString())
            )
        )

        val message = messagePreparing.prepareGlobalSearchMessage(
            data,
            GlobalSearchBrokerSendInputForAISearchMessageClosure(this),
            GlobalSearchBrokerSendInputForAISearchMessageClosure2(this)
        )
        // Same send-or-schedule-error path as the other requests, with this method's own closures.
        val binder = connection.binder
        binder?.let {
            if (it.binder != null && it.binder.isBinderAlive) {
                try {
                    connection.binder?.send(message)
                } catch (e: Exception) {
                    scheduleErrorResponse(
                        jobId,
                        GlobalSearchBrokerSendInputForAISearchClosure(this),
                        200L,
                        GlobalSearchBrokerSendInputForAISearchClosure2(this),
                        connection.state, e
                    )
                }
                return jobId
            }
        }

        Log.w(
            Logger.tag,
            "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}" +
                ", connection state = ${connection.state.value}" +
                ", binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(
            jobId,
            GlobalSearchBrokerSendInputForAISearchClosure(this),
            200L,
            GlobalSearchBrokerSendInputForAISearchClosure2(this),
            connection.state, null
        )
        return jobId
    }

    /**
     * Like sendInput, the raw prompt is the single text entry; only the input type, gsc_motoai_pf,
     * and the closures differ.
     */
    fun sendInputForMotoAiPromptFilter(prompt: String): Long {
        val jobId = dataProvider.getNewJobId()
        val data = InputData(
            inputDataType = "gsc_motoai_pf",
            jobId = jobId,
            data = DataContainer(
                text = listOf(prompt)
            )
        )

        val message = messagePreparing.prepareGlobalSearchMessage(
            data,
            GlobalSearchBrokerSendInputForMotoAiPromptFilterMessageClosure(this),
            GlobalSearchBrokerSendInputForMotoAiPromptFilterMessageClosure2(this)
        )
        val binder = connection.binder
        binder?.let {
            if (it.binder != null && it.binder.isBinderAlive) {
                try {
                    connection.binder?.send(message)
                } catch (e: Exception) {
                    scheduleErrorResponse(
                        jobId,
                        GlobalSearchBrokerSendInputForMotoAiPromptFilterClosure(this),
                        200L,
                        GlobalSearchBrokerSendInputForMotoAiPromptFilterClosure2(this),
                        connection.state, e
                    )
                }
                return jobId
            }
        }

        Log.w(
            Logger.tag,
            "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}" +
                ", connection state = ${connection.state.value}" +
                ", binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(
            jobId,
            GlobalSearchBrokerSendInputForMotoAiPromptFilterClosure(this),
            200L,
            GlobalSearchBrokerSendInputForMotoAiPromptFilterClosure2(this),
            connection.state, null
        )
        return jobId
    }

    /**
     * Sends the prompt and two recommender switches as JSON. With the defaults and prompt "wifi",
     * the text entry is {"query":"wifi","settings":true,"apps":false}.
     */
    fun sendInputForSettingsAndAppSearchCN(
        prompt: String,
        isSettingsRecommenderEnabled: Boolean = true,
        isAppsRecommenderEnabled: Boolean = false,
    ): Long {
        val jobId = dataProvider.getNewJobId()

        val jsonObj = JSONObject()
        jsonObj.put("query", prompt)
        jsonObj.put("settings", isSettingsRecommenderEnabled)
        jsonObj.put("apps", isAppsRecommenderEnabled)

        val data = InputData(
            inputDataType = "gsc_settings_and_app",
            jobId = jobId,
            data = DataContainer(
                text = listOf(jsonObj.toString())
            )
        )

        val message: Message = messagePreparing.prepareGlobalSearchMessage(
            data,
            GlobalSearchBrokerSendInputForSettingsAndAppSearchCNMessageClosure(this),
            GlobalSearchBrokerSendInputForSettingsAndAppSearchCNMessageClosure2(this)
        )
        // Error handling matches the other request methods.
        val binder = connection.binder
        binder?.let {
            if (it.binder != null && it.binder.isBinderAlive) {
                try {
                    connection.binder?.send(message)
                } catch (e: Exception) {
                    scheduleErrorResponse(
                        jobId,
                        GlobalSearchBrokerSendInputClosure(this),
                        200L,
                        GlobalSearchBrokerSendInputClosure2(this),
                        connection.state, e
                    )
                }
                return jobId
            }
        }

        Log.w(
            Logger.tag,
            "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${binder == null}" +
                ", connection state = ${connection.state.value}" +
                ", binder is alive = ${binder?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(
            jobId,
            GlobalSearchBrokerSendInputClosure(this),
            200L,
            GlobalSearchBrokerSendInputClosure2(this),
            connection.state, null
        )
        return jobId
    }

    /**
     * All three credentials are overwritten together without any checks; requests already sent
     * keep the values they were built with.
     */
    fun setLenovoIdToken(token: String, realmId: String, email: String) {
        lenovoIdToken = token
        lenovoRealmId = realmId
        lenovoIdEmail = email
    }

    /**
     * The callback hears DISCONNECTED directly, before the connection is unbound and the state
     * subscription disposed. The callback reference itself is kept, so results delivered later
     * still reach it.
     */
    fun unbindFromService() {
        globalSearchBrokerCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    /**
     * A null OutputData has a null status, so it falls to the else branch and is delivered as a
     * null result.
     */
    internal fun onResult(data: OutputData?) {
        // For a permission request, only the first text entry is used. If the text list is null or
        // empty, nothing at all reaches the callback.
        if (data?.status == PERMISSION_REQUEST) {
            data.data?.text?.firstOrNull()?.let {
                try {
                    val intent = obtainPermissionIntent(it)
                    globalSearchBrokerCallback?.onPermissionRequest(it, intent)
                } catch (e: Exception) {
                    Log.e(Logger.tag, "Unable to parse result $e")
                }
            }
        } else {
            globalSearchBrokerCallback?.onGlobalSearchResult(data)
        }
    }

    internal fun onError(e: Exception) {
        globalSearchBrokerCallback?.onGlobalSearchError(e)
    }

    /**
     * Expects JSON holding an object named aicoreInternal with a string field intent, which
     * becomes the Intent action. That whole object is re-serialized into an extra of the same
     * name. For example, {"aicoreInternal":{"intent":"x.ACTION","k":1}} yields action x.ACTION
     * with extra {"intent":"x.ACTION","k":1}. A missing key throws a JSONException, which onResult
     * catches.
     */
    private fun obtainPermissionIntent(json: String): Intent {
        val aicoreInternal = JSONObject(json)
            .getJSONObject("aicoreInternal")
        return Intent(aicoreInternal.getString("intent")).apply {
            putExtra("aicoreInternal", aicoreInternal.toString())
        }
    }

    /**
     * Compared against OutputData.status in onResult to separate permission requests from ordinary
     * search results.
     */
    private companion object {
        @Deprecated("")
        const val PERMISSION_REQUEST = "permission_request"
    }
}

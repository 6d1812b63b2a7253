/*
 * Drives one text summarization round trip against an on-device summarization SDK and publishes
 * each outcome as a SummaryState on a LiveData. The SDK reports binding through onBindResult. A
 * CONNECTED report with pending text starts summarizeText on an IO coroutine, which refreshes the
 * account token, may hand it to the model, and submits the text. The SDK answers through
 * onSummarizationResult or onSummarizationError, which map statuses and failures to SummaryState
 * codes. textToSummarize must be set before the bind result arrives. usageTimer is shared:
 * summarizeText stamps the start and each result callback stamps the end.
 */
package app.aicore

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.settings.Logger2 as Logger
import app.settings.SystemPropertiesMethods
import app.timing.SummaryTimer
import com.bumptech.glide.e_2
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.summarization.SummarizationModel
import com.motorola.aicore.sdk.summarization.SummarizationResponse
import com.motorola.aicore.sdk.summarization.SummarizationType
import com.motorola.aicore.sdk.summarization.callback.SummarizationCallback
import com.motorola.stylus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.core.context.GlobalContext

class AiCoreClient(
    val summarizationModel: SummarizationModel
) : ViewModel(), SummarizationCallback {
    /**
     * This is read only when a request is submitted. If it is null or empty, a CONNECTED bind
     * starts nothing.
     */
    var textToSummarize: String? = null
    /**
     * Holds the latest bind report. Only CONNECTED and ERROR trigger work; any other state is just
     * stored.
     */
    var connectionState: AIConnectionState? = null
    /**
     * fetchAccountToken assigns this only when it reaches the fetch. Its early returns keep
     * whatever value was here before.
     */
    private var accountIdToken: String? = null
    val logTag = "TextSummarizeVM>>"

    /**
     * onSummarizationResult sets endTime on every callback, including in-progress ones. The logged
     * elapsed time is therefore measured up to the latest callback.
     */
    private val usageTimer = SummaryTimer()

    val uiState: MutableLiveData<SummaryState> by lazy {
        MutableLiveData<SummaryState>()
    }
    /**
     * This returns the same instance as uiState, so observers of either see the same posts. Posts
     * use postValue because summarizeText runs on an IO thread.
     */
    val summaryResult: MutableLiveData<SummaryState> get() = uiState

    private val callback: SummarizationCallback by lazy {
        this
    }

    override fun onBindResult(result: AIConnectionState) {
        Logger.log(logTag, "on bind result : $result")
        connectionState = result
        if (connectionState == AIConnectionState.CONNECTED) {
            val text = textToSummarize
            if (text != null) {
                if (text.isNotEmpty()) {
                    // The coroutine uses a fresh scope rather than the ViewModel's own, so
                    // clearing the ViewModel does not cancel it.
                    CoroutineScope(Dispatchers.IO).launch {
                        summarizeText(this@AiCoreClient)
                    }
                }
            }
        }
        if (connectionState == AIConnectionState.ERROR) {
            // A bind error is published with status code 12 and no text.
            uiState.postValue(SummaryState("", false, null, 12))
        }
    }

    override fun onPermissionRequest(permissionInfo: String, intent: Intent) {
    }

    override fun onAvailableLanguageCodes(result: List<String>) {
    }

    override fun onIsLanguageCodeSupportedResult(isSupported: Boolean) {
    }

    override fun onIsLocalModelSupportedResult(isSupported: Boolean) {
    }

    override fun onSummarizationResult(data: OutputData?) {
        usageTimer.endTime = System.currentTimeMillis()
        if (data == null) {
            Logger.log(logTag, "result is null")
            uiState.postValue(SummaryState("", false, null, 3))
            return
        }
        // A COMPLETE result with no text list, or an empty one, is dropped without publishing
        // anything.
        val firstOrNull = data.data?.text?.firstOrNull()
        val status = data.status
        // In-progress updates only log. Observers see nothing until a terminal status arrives.
        if (status == SummarizationResponse.IN_PROGRESS) {
            Logger.log(logTag, "Summarization is still in progress")
        } else if (status == SummarizationResponse.COMPLETE) {
            if (Logger.enabled) {
                Logger.log(
                    logTag,
                    "Obtained summary result in : ${usageTimer.elapsedTime()} ${data.data?.text?.firstOrNull()}"
                )
            }
            // The first text entry is parsed as a JSON object, and optString yields an empty
            // string for a missing key. For example, {"summary":"S"} posts summary S with an empty
            // title, success true and code 8.
            val result = JSONObject(firstOrNull ?: return)
            val summary = result.optString("summary")
            if (summary == "") {
                Logger.log(logTag, "summary generated is empty")
            }
            val title = result.optString("title") ?: ""
            if (Logger.enabled) {
                Logger.log(logTag, "title: $title")
                Logger.log(logTag, "summary: $summary")
            }
            uiState.postValue(SummaryState(summary, true, title, 8))
        } else if (status == SummarizationResponse.FAILED) {
            Logger.warn(logTag, "Fail generating summary: ${data.status}, ${data.data?.text?.firstOrNull()}${data.data?.text?.lastOrNull()}")
            val failure = data.data?.text?.firstOrNull()
            // The first text entry carries the failure kind. Too-small input posts code 2, no
            // internet posts code 5, and anything else posts code 3 with a message.
            if (failure == SummarizationResponse.Failure.INPUT_TEXT_SMALL) {
                uiState.postValue(SummaryState("", false, null, 2))
            } else if (failure == SummarizationResponse.Failure.INTERNET) {
                uiState.postValue(SummaryState("", false, null, 5))
            } else {
                // Prefer the last reported text; fall back to the first one, or a generic message without any text
                val msg = data.data?.text?.lastOrNull() ?: data.data?.text.let {
                    if (it != null) it.firstOrNull() else GlobalContext.get().get<Context>().getString(
                        R.string.failed_to_get_summary)
                }
                uiState.postValue(SummaryState(msg, false, null, 3))
            }
        } else {
            // Any other status is treated as a generic failure with code 3, the same code used for
            // a null result or an SDK exception.
            Logger.warn(logTag, "Unknown result received: ${data.status}")
            uiState.postValue(SummaryState("", false, null, 3))
        }
    }

    override fun onSummarizationError(e: Exception?) {
        Logger.log(logTag, "Exception from Ai Services ${e?.let { it.printStackTrace() }}")
        uiState.postValue(SummaryState("", false, null, 3))
    }

    suspend fun fetchAccountToken() {
        val application = GlobalContext.get().get<Application>()
        // On PRC devices, or when single sign-on is unavailable, this returns without touching
        // accountIdToken. The request then goes out with any earlier token or none.
        if (SystemPropertiesMethods.isPrcDevice) return
        val isSSOAvailable = LenovoIDApi.isCanSSO(application)
        Logger.log("MotoAccountUtil", "isSSOAvailable = $isSSOAvailable")
        if (!isSSOAvailable) return
        // The token fetch runs on the IO dispatcher, and this suspends until it finishes.
        accountIdToken = withContext(Dispatchers.IO) { MotoAccountUtil.fetchAccountToken() }
        Logger.log(logTag, "accountIdToken in getTextSum present = ${accountIdToken != null} ")

    }

    companion object {
        /**
         * Everything runs inside runCatching, so a token or SDK failure is printed and a failure
         * state is posted to summaryResult.
         */
        suspend fun summarizeText(model: AiCoreClient) {
            val application = GlobalContext.get().get<Application>()
            runCatching {
                model.fetchAccountToken()
                val timer = model.usageTimer
                val summarizationModel = model.summarizationModel
                // Both stamps are cleared before the new start, so a previous request's end time
                // never pairs with this start.
                timer.startTime = 0
                timer.endTime = 0
                timer.startTime = System.currentTimeMillis()
                val text = model.textToSummarize
                // With null text nothing is submitted and no state is posted, so observers keep
                // their previous value.
                if (text != null) {
                    Logger.log(model.logTag, "isLoginRequired ${summarizationModel.isLoginRequired()}")
                    // The token is attached only when three things hold: the model requires login,
                    // a token was fetched, and a user name is available. Otherwise the text is
                    // submitted without setting a token.
                    if (summarizationModel.isLoginRequired()) {
                        val accountIdToken = model.accountIdToken
                        if (accountIdToken != null) {
                            val name = LenovoIDApi.getUserName(application)
                            if (name != null) {
                                model.summarizationModel.setLenovoIdToken(accountIdToken, "com.motorola.stylus", name)
                            }
                        }
                    }
                    // e_2.z is evaluated twice. The second call's language is what is passed; if it
                    // changed to none in between, the SDK's "und" (undetermined) goes.
                    if (e_2.z(application) != null) {
                        model.summarizationModel.applySummarizationOnText(
                            text,
                            SummarizationType.NOTES,
                            e_2.z(application)?.code ?: "und"
                        )
                    } else {
                        model.summarizationModel.applySummarizationOnText(text, SummarizationType.NOTES)
                    }
                }
            }.onFailure { model.uiState.postValue(SummaryState("", false, null, 3)) }
                .exceptionOrNull()?.printStackTrace()
        }
    }
}

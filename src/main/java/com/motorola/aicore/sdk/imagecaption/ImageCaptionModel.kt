/*
 * Sends image-captioning, language-list and usage requests to a bound AI service and routes the
 * replies to one registered callback. Each request method takes a new job id from the data
 * provider, packs a JSON config string and any input into an InputData, and sends it through the
 * connection's messenger when its binder is alive. If the binder is not alive, or if sending
 * throws, the job goes to scheduleErrorResponse and the same id is still returned. bindToService
 * must run first, since it stores the callback that onResult and onError report to.
 */
package com.motorola.aicore.sdk.imagecaption

import logging.AppLog
import android.content.Context
import android.net.Uri
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.BlobData
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.actionsearch.ModelCallbackRouter
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.core.safety.scheduleErrorResponse
import com.motorola.aicore.sdk.imagecaption.callback.ImageCaptionCallback
import com.motorola.aicore.sdk.imagecaption.message.ImageCaptionMessagePreparing
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import com.motorola.aicore.sdk.summarization.exception.EmptySummarizationLanguage
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import org.json.JSONObject

class ImageCaptionModel(private val context: Context) {
    private val connection = AiCoreConnectionMessengerImpl(context)
    private val messagePreparing = ImageCaptionMessagePreparing()
    private val dataProvider: AiServiceDataProvider = AiServiceDataProvider(context)

    fun generateTextFromImage(uri: Uri, language: String): Long {
        return generateText(uri, null, language)
    }

    /**
     * Wraps the mime type and raw bytes in a BlobData, so the request is sent with type "blob"
     * rather than "uri".
     */
    fun generateTextFromImage(mime: String, byteArray: ByteArray, language: String): Long {
        return generateText(null, BlobData(mime, byteArray), language)
    }

    /**
     * Builds a caption request. Because the when checks image first, a call with both inputs set
     * sends only the uri. A call with neither throws IllegalArgumentException before anything is
     * sent.
     */
    private fun generateText(image: Uri?, blobData: BlobData?, language: String): Long {
        val jobId = dataProvider.getNewJobId()
        val configParam = JSONObject()
        configParam.put("version", "1")
        configParam.put("type", if (image != null) "uri" else "blob")
        configParam.put("language", language)
        // The three identity fields are empty strings until setLenovoIdToken runs, and they are
        // read at this moment.
        configParam.put("lenovoIdToken", lenovoIdToken)
        configParam.put("lenovoRealmId", lenovoRealmId)
        configParam.put("lenovoIdEmail", lenovoIdEmail)

        val input = when {
            image != null -> DataContainer(image = listOf(image))
            blobData != null -> DataContainer(blobData = listOf(blobData))
            else -> throw IllegalArgumentException("both input data types are null")
        }

        // copy keeps the image or blob list and adds the serialized config as the only text entry,
        // for example {"version":"1","type":"uri","language":"en",...}.
        val container = input.copy(text = listOf(configParam.toString()))

        val message = InputData("IMAGE_TO_TEXT", jobId, container)

        val messenger = connection.binder
        val state = connection.state
        // A null messenger or binder gives null here, which fails the == true test and is handled
        // like a dead binder.
        if (messenger?.binder?.isBinderAlive == true) {
            try {
                // The job id is returned at once; the reply comes later through onResult or
                // onError.
                connection.binder?.send(messagePreparing.getMessage(message, ::onResult, ::onError))
                return jobId
            } catch (e: Exception) {
                // Send failures still return the job id, so the caller can match the error that
                // arrives later to its request.
                scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, e)
                return jobId
            }
        }
        Log.w(
            Logger.tag,
            "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${messenger == null}" +
                ", connection state = ${state.value}, binder is alive = ${messenger?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, null)
        return jobId
    }

    /**
     * Sends no config JSON and no identity fields. The reply reaches onResult and is recognised by
     * its status.
     */
    fun getAvailableLanguageCodes(): Long {
        val jobId = dataProvider.getNewJobId()
        val message = InputData("GET_AVAILABLE_LANGUAGES", jobId)
        val messenger = connection.binder
        val state = connection.state
        if (messenger?.binder?.isBinderAlive == true) {
            try {
                connection.binder?.send(messagePreparing.getMessage(message, ::onResult, ::onError))
                return jobId
            } catch (e: Exception) {
                scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, e)
                return jobId
            }
        }
        Log.w(
            Logger.tag,
            "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${messenger == null}" +
                ", connection state = ${state.value}, binder is alive = ${messenger?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, null)
        return jobId
    }

    /**
     * Reads the status synchronously from the data provider; no message is sent to the service.
     */
    fun getStatus(): AiStatus {
        return dataProvider.getModelStatus(UseCase.IMAGE_CAPTION).status
    }

    fun getUsageInformation(): Long {
        val jobId = dataProvider.getNewJobId()
        val configParam = JSONObject()
        configParam.put("version", "1")
        configParam.put("lenovoIdToken", lenovoIdToken)
        configParam.put("lenovoRealmId", lenovoRealmId)
        configParam.put("lenovoIdEmail", lenovoIdEmail)
        val message = InputData(
            "GET_USECASE_USAGE",
            jobId,
            DataContainer(listOf(configParam.toString()))
        )
        val messenger = connection.binder
        val state = connection.state
        if (messenger?.binder?.isBinderAlive == true) {
            try {
                // A successful send uses separate result and error handlers, but the failure paths
                // below still report through onResult and onError.
                connection.binder?.send(
                    messagePreparing.getMessage(
                        message,
                        ImageCaptionModelGetUsageInformationClosure3x1(this),
                        ImageCaptionModelGetUsageInformationClosure3x2(this)
                    )
                )
                return jobId
            } catch (e: Exception) {
                scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, e)
                return jobId
            }
        }
        Log.w(
            Logger.tag,
            "SDK -  Invalid connection : jobId: $jobId, messenger is null? = ${messenger == null}" +
                ", connection state = ${state.value}, binder is alive = ${messenger?.binder?.isBinderAlive}"
        )
        scheduleErrorResponse(jobId, ::onResult, 200L, ::onError, state, null)
        return jobId
    }

    fun getVersion(): String? {
        return dataProvider.getUseCaseInfo(UseCase.IMAGE_CAPTION).version
    }

    fun isLoginRequired(): Boolean {
        // This reads the login flag of UseCase.IMAGE_CAPTION, as used by getStatus and getVersion.
        return dataProvider.getUseCaseInfo(UseCase.IMAGE_CAPTION).loginRequired
    }

    /**
     * A null message or null text list counts as empty and is reported as an
     * EmptySummarizationLanguage error instead of a language list.
     */
    private fun onAvailableLanguagesResult(message: OutputData?) {
        val languages: List<String> = message?.data?.text ?: emptyList()
        val tag = Logger.tag
        if (Logger.DEBUG) Log.d(tag, "Available Languages: ${languages.joinToString()}")
        if (languages.isNotEmpty()) {
            imageCaptionCallback?.onAvailableLanguageCodes(languages)
        } else {
            onError(EmptySummarizationLanguage())
        }
    }

    /**
     * Uses a safe call, so errors are dropped without notice when no callback has been bound.
     */
    internal fun onError(exception: Exception) {
        imageCaptionCallback?.onImageCaptionError(exception)
    }

    internal fun onResult(message: OutputData?) {
        // Language list responses arrive on the same result channel and are told apart by status.
        if (message?.status == GET_AVAILABLE_LANGUAGES_SUCCESS) {
            onAvailableLanguagesResult(message)
        } else {
            // Every other status, and a null message, is passed unchanged to onImageCaptionResult.
            imageCaptionCallback?.onImageCaptionResult(message)
        }
    }

    /**
     * Holds the state subscription so that unbindFromService can dispose it.
     */
    private var connectObservable: Disposable? = null
    private var imageCaptionCallback: ImageCaptionCallback? = null

    fun bindToService(
        callback: ImageCaptionCallback,
        autoCreate: Boolean = false,
        minVersionCode: Int? = null
    ) {
        // The callback is stored before binding starts, so any result or state change that follows
        // reaches it.
        imageCaptionCallback = callback
        connection.bindToService(UseCase.IMAGE_CAPTION.intent, autoCreate, minVersionCode)
        val state = connection.state
        // Each connection state emitted is forwarded to onBindResult. If the state stream fails,
        // the message is logged and ERROR is reported instead. Completion and subscription events
        // are ignored.
        val observer = LambdaObserver(
            ModelCallbackRouter(14) { st: AIConnectionState -> callback.onBindResult(st) },
            ModelCallbackRouter(15) { e: Throwable ->
                val tag = Logger.tag
                AppLog.log("SDK Exception on subscribe: ", e.message, tag)
                callback.onBindResult(AIConnectionState.ERROR)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        state.subscribe(observer)
        connectObservable = observer
    }

    fun unbindFromService() {
        // DISCONNECTED is reported before the unbind and dispose, so the callback sees it even
        // though the state subscription is closed right after.
        imageCaptionCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    private var lenovoIdToken: String = ""
    private var lenovoRealmId: String = ""
    private var lenovoIdEmail: String = ""

    /**
     * The values apply only to requests built after this call, because generateText and
     * getUsageInformation copy them into the JSON when the request is made.
     */
    fun setLenovoIdToken(token: String, realmId: String, email: String) {
        lenovoIdToken = token
        lenovoRealmId = realmId
        lenovoIdEmail = email
    }

    private companion object {
        /**
         * onResult compares each reply's status with this value to tell language-list replies
         * apart from caption replies.
         */
        @Deprecated("Use GET_AVAILABLE_LANGUAGE_CODES_SUCCESS.")
        const val GET_AVAILABLE_LANGUAGES_SUCCESS = "get_available_language_success"
    }
}

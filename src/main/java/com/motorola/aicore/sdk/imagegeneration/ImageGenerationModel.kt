package com.motorola.aicore.sdk.imagegeneration

import android.content.Context
import android.net.Uri
import android.util.Log
import android.util.Size
import com.motorola.aicore.apibridge.dataV1.BlobData
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.core.safety.scheduleErrorResponse
import com.motorola.aicore.sdk.imagegeneration.callback.ImageGenerationCallback
import com.motorola.aicore.sdk.imagegeneration.message.ImageGenerationMessagePreparing
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import com.motorola.aicore.sdk.summarization.exception.EmptySummarizationLanguage
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements interactions with the ImageGeneration model.
 *
 * @param context Context.
 */
class ImageGenerationModel(
    context: Context
) {

    private companion object {
        @Deprecated("Do not use directly, UseCase to be 'imagegeneration' instead.")
        const val CMD_IMAGE_TO_IMAGE = "IMAGE_TO_IMAGE"
        @Deprecated("Do not use directly, internal to the ImageGenerationModel.")
        const val GET_AVAILABLE_LANGUAGES_SUCCESS = "get_available_language_success"
        @Deprecated("Do not use directly, internal to the ImageGenerationModel.")
        const val IS_LANGUAGE_SUPPORTED_SUCCESS = "is_language_supported_success"
    }

    // Service connection
    private val connection: AiCoreConnectionMessengerImpl = AiCoreConnectionMessengerImpl(context)

    // Model Callback
    private var imageGenerationCallback: ImageGenerationCallback? = null

    // Utils
    private val messagePreparing: ImageGenerationMessagePreparing =
        ImageGenerationMessagePreparing()
    private val dataProvider: AiServiceDataProvider = AiServiceDataProvider(context)

    // Connection management
    private var connectObservable: Disposable? = null

    // Account credentials
    private var lenovoIdToken: String = ""
    private var lenovoRealmId: String = ""
    private var lenovoIdEmail: String = ""

    /**
     * The account user name
     */
    private var lenovoIdUsername: String = ""

    /**
     * The account user id
     */
    private var lenovoUserId: String = ""

    private fun onAvailableLanguagesResult(data: OutputData?) {
        val outputData = data?.data?.text ?: listOf()
        val tag = Logger.tag
        if (Logger.DEBUG) {
            Log.d(tag, "Available Languages: ${outputData.joinToString()}")
        }
        // An empty or missing language list is reported as an error rather than as an empty
        // success, so onAvailableLanguageCodes never receives an empty list.
        if (outputData.isNotEmpty()) {
            imageGenerationCallback?.onAvailableLanguageCodes(outputData)
        } else {
            onError(EmptySummarizationLanguage())
        }
    }

    /**
     * Errors are dropped silently when no callback has been bound yet.
     */
    internal fun onError(e: Exception?) {
        imageGenerationCallback?.onImageGenerationError(e)
    }

    private fun onIsLanguageSupportedResult(data: OutputData?) {
        // Only the first text entry is read, and a missing, empty or non-"true" value counts as
        // unsupported; the catch keeps a malformed response from escaping and still reports false.
        val isSupported = try {
            val text = data?.data?.text
            text?.firstOrNull()?.toBoolean() ?: false
        } catch (e: Exception) {
            false
        }
        imageGenerationCallback?.onIsLanguageCodeSupportedResult(isSupported)
    }

    internal fun onResult(data: OutputData?) {
        // Responses are routed by their status string; any status other than the two language
        // statuses, including a null OutputData, is treated as an image generation result.
        when (data?.status) {
            GET_AVAILABLE_LANGUAGES_SUCCESS -> onAvailableLanguagesResult(data)
            IS_LANGUAGE_SUPPORTED_SUCCESS -> onIsLanguageSupportedResult(data)
            else -> imageGenerationCallback?.onImageGenerationResult(data)
        }
    }

    /**
     * Binds to the AI service.
     *
     * @param callback callback to receive responses from the AI service.
     * @param autoConnect auto connection to the service if is needed.
     * @param useCaseVersion version of the use case to connect.
     */
    fun bindToService(
        callback: ImageGenerationCallback,
        autoConnect: Boolean = false,
        useCaseVersion: Int? = null
    ) {
        // The callback is stored before binding so that results and errors arriving on this model
        // are forwarded to it; calling bindToService again replaces the previous callback.
        this.imageGenerationCallback = callback
        connection.bindToService(UseCase.IMAGE_GENERATION.intent, autoConnect, useCaseVersion)
        // Observer forwarding connection state changes and errors to the callback
        val observer = LambdaObserver(
            { state: AIConnectionState -> callback.onBindResult(state) },
            ImageGenerationModelBindToServiceClosure2(callback), Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        // The observer forwards every connection state change to onBindResult, and it is kept so
        // unbindFromService can dispose it.
        connection.state.subscribe(observer)
        connectObservable = observer
    }

    /**
     * Generates an image via the provided description.
     *
     * @param description the description of the image to generate.
     * @param size the desired size - width and height - of the generated image.
     * @param resizeMode the desired resize mode of the image before processing.
     * @param styleInstructions the desired style of the image.
     * @param negativePrompt the negative prompt.
     * @param outputNumber the number of desired output images.
     * @param imageGenerationType type of image generation to perform.
     * @return jobId for the request.
     *
     * @see ImageGenerationCallback.onImageGenerationResult
     * @see ImageGenerationCallback.onImageGenerationError
     */
    @Throws(JSONException::class)
    fun generateImage(
        description: String,
        size: Size,
        resizeMode: String = "DISABLED",
        styleInstructions: String? = null,
        negativePrompt: String? = null,
        outputNumber: Int = 1,
        imageGenerationType: ImageGenerationType? = null,
    ): Long {
        val jobId = dataProvider.getNewJobId()
        val jsonObject = JSONObject()
        jsonObject.put("version", "1")
        jsonObject.put("description", description)
        // The size is sent in its toString form, for example a 512 by 768 Size becomes "512x768".
        jsonObject.put("size", size.toString())
        // Account fields are always sent, as empty strings until setLenovoIdToken has been called.
        jsonObject.put("lenovoIdToken", lenovoIdToken)
        jsonObject.put("lenovoRealmId", lenovoRealmId)
        jsonObject.put("lenovoIdEmail", lenovoIdEmail)
        jsonObject.put("lenovoIdUserName", lenovoIdUsername)
        jsonObject.put("lenovoUserId", lenovoUserId)
        jsonObject.put("resize", resizeMode)
        // Optional fields are omitted from the JSON when null rather than sent as null values.
        styleInstructions?.let { jsonObject.put("styleInstructions", it) }
        negativePrompt?.let { jsonObject.put("negativePrompt", it) }
        jsonObject.put("outputNumber", outputNumber)
        // The type is sent by its lowercase name, not by enum ordinal.
        imageGenerationType?.let { jsonObject.put("imageGenerationType", it.lowercaseName) }
        val input = DataContainer(listOf(jsonObject.toString()))
        val data = InputData("image", jobId, input)
        val messenger = connection.binder
        val relay1 = ImageGenerationModelGenerateImageClosure(this)
        val relay2 = ImageGenerationModelGenerateImageClosure2(this)
        val connectionState = connection.state
        // The binder must be present and alive before sending; otherwise no request reaches the
        // service, so the error is delivered asynchronously through scheduleErrorResponse after a
        // 200 ms delay and the caller still receives a jobId it can match against
        // onImageGenerationError.
        if (messenger == null || messenger.binder?.isBinderAlive != true) {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: $jobId, " +
                    "messenger is null? = ${messenger == null}, " +
                    "connection state = ${connectionState.value}, " +
                    "binder is alive = ${messenger?.binder?.isBinderAlive}"
            )
            // A null exception here marks a connection failure rather than a send failure; the
            // connection state is passed so the scheduled error can reflect why the request was
            // not sent.
            scheduleErrorResponse(
                jobId, relay1, 200L, relay2, connectionState, null
            )
        } else {
            try {
                connection.binder?.send(
                    messagePreparing.getMessage(
                        data,
                        ImageGenerationModelGenerateImageClosure3x1(this),
                        ImageGenerationModelGenerateImageClosure3x2(this))
                )
            } catch (e: Exception) {
                // A failure while sending is routed through the same delayed error path as a dead
                // binder, so callers see one error channel and generateImage never throws because
                // of the transport.
                scheduleErrorResponse(
                    jobId,
                    relay1,
                    200L,
                    relay2,
                    connectionState,
                    e
                )
            }
        }
        // The jobId is returned whether or not the request was sent, so every call yields exactly
        // one result or error callback keyed by this id.
        return jobId
    }

    /**
     * Generates an image from the provided image.
     *
     * @param uri the desired image to generate in the shape of a uri.
     * @param inputEncoded the encoded image if uri is null.
     * @param mimeType the mime type of the provided bytes.
     * @param bytesInput byte array of an image.
     * @param size the desired size - width and height - of the generated image.
     * @param resizeMode the desired resize mode of the image before processing.
     * @param styleInstructions the desired style of the image.
     * @param negativePrompt the negative prompt.
     * @param outputNumber the number of desired output images.
     * @param imageGenerationType type of image generation to perform.
     * @param userDescription the user's description of the image.
     * @return jobId for the request.
     *
     * @see ImageGenerationCallback.onImageGenerationResult
     * @see ImageGenerationCallback.onImageGenerationError
     */
    @Throws(JSONException::class)
    fun generateImageFromImage(
        uri: Uri? = null,
        inputEncoded: BlobData? = null,
        mimeType: String? = null,
        bytesInput: ByteArray? = null,
        size: Size,
        resizeMode: String = "DISABLED",
        styleInstructions: String? = null,
        negativePrompt: String? = null,
        outputNumber: Int = 1,
        imageGenerationType: ImageGenerationType? = null,
        userDescription: String? = null,
    ): Long {
        val jobId = dataProvider.getNewJobId()
        val jsonObject = JSONObject()
        jsonObject.put("version", "1")
        // The "mime" field follows the same priority as the input below: "uri" whenever a uri is
        // given, otherwise "blob" for both encoded and raw-byte inputs.
        uri?.let {
            jsonObject.put("mime", "uri")
        } ?: run {
            jsonObject.put("mime", "blob")
        }
        jsonObject.put("size", size.toString())
        jsonObject.put("lenovoIdToken", lenovoIdToken)
        jsonObject.put("lenovoRealmId", lenovoRealmId)
        jsonObject.put("lenovoIdEmail", lenovoIdEmail)
        jsonObject.put("lenovoIdUserName", lenovoIdUsername)
        jsonObject.put("lenovoUserId", lenovoUserId)
        jsonObject.put("resize", resizeMode)
        styleInstructions?.let { jsonObject.put("styleInstructions", it) }
        negativePrompt?.let { jsonObject.put("negativePrompt", it) }
        userDescription?.let { jsonObject.put("userDescription", it) }
        jsonObject.put("outputNumber", outputNumber)
        imageGenerationType?.let { jsonObject.put("imageGenerationType", it.lowercaseName) }
        // The image source is chosen by priority: uri first, then a pre-encoded blob, then raw
        // bytes with their mime type; raw bytes are used only when both mimeType and bytesInput
        // are non-null. With none of them, the call throws before a request is built.
        val input = when {
            uri != null -> {
                DataContainer(
                    uri = listOf(uri)
                )
            }
            inputEncoded != null -> {
                DataContainer(
                    binary = listOf(inputEncoded)
                )
            }
            mimeType != null && bytesInput != null -> {
                DataContainer(
                    binary = listOf(BlobData(mimeType, bytesInput))
                )
            }
            else -> throw IllegalArgumentException("Both input data types are null")
        }.copy(
            text = listOf(jsonObject.toString())
        )
        val data = InputData(
            CMD_IMAGE_TO_IMAGE, jobId, input
        )
        val messenger = connection.binder
        val relay1 = ImageGenerationModelGenerateImageFromImageClosure(this)
        val relay2 = ImageGenerationModelGenerateImageFromImageClosure2(this)
        val connectionState = connection.state
        if (messenger == null || messenger.binder?.isBinderAlive != true) {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: $jobId, " +
                    "messenger is null? = ${messenger == null}, " +
                    "connection state = ${connectionState.value}, " +
                    "binder is alive = ${messenger?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(
                jobId, relay1, 200L, relay2, connectionState, null
            )
        } else {
            try {
                connection.binder?.send(
                    messagePreparing.getMessage(
                        data,
                        ImageGenerationModelGenerateImageFromImageClosure3x1(this),
                        ImageGenerationModelGenerateImageFromImageClosure3x2(this))
                )
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    relay1,
                    200L,
                    relay2,
                    connectionState,
                    e
                )
            }
        }
        return jobId
    }

    /**
     * Get available language codes supported by image generation.
     * @return jobId for the request.
     *
     * @see ImageGenerationCallback.onAvailableLanguageCodes
     * @see ImageGenerationCallback.onImageGenerationError
     */
    fun getAvailableLanguageCodes(): Long {
        val jobId = dataProvider.getNewJobId()
        // This request carries no input payload and its answer arrives under the
        // GET_AVAILABLE_LANGUAGES_SUCCESS status.
        val data = InputData(
            "GET_AVAILABLE_LANGUAGES", jobId
        )
        val messenger = connection.binder
        val relay1 = ImageGenerationModelGetAvailableLanguageCodesClosure(this)
        val relay2 = ImageGenerationModelGetAvailableLanguageCodesClosure2(this)
        val connectionState = connection.state
        // Same delivery rule as the other requests: a missing or dead binder yields a delayed
        // error for this jobId instead of an exception.
        if (messenger == null || messenger.binder?.isBinderAlive != true) {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: $jobId, " +
                    "messenger is null? = ${messenger == null}, " +
                    "connection state = ${connectionState.value}, " +
                    "binder is alive = ${messenger?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(
                jobId, relay1, 200L, relay2, connectionState, null
            )
        } else {
            try {
                connection.binder?.send(
                    messagePreparing.getMessage(
                        data,
                        ImageGenerationModelGetAvailableLanguageCodesClosure3x1(this),
                        ImageGenerationModelGetAvailableLanguageCodesClosure3x2(this))
                )
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    relay1,
                    200L,
                    relay2,
                    connectionState,
                    e
                )
            }
        }
        return jobId
    }

    /**
     * Gets [AiStatus] for this specific [ImageGenerationModel].
     */
    val status: AiStatus get() = dataProvider.getModelStatus(UseCase.IMAGE_GENERATION).status

    /**
     * Request usage information for the image generation.
     * @return jobId for the request.
     *
     * @see ImageGenerationCallback.onImageGenerationResult
     * @see ImageGenerationCallback.onImageGenerationError
     */
    fun getUsageInformation(): Long {
        val jobId = dataProvider.getNewJobId()
        val jsonObject = JSONObject()
        jsonObject.put("version", "1")
        jsonObject.put("lenovoIdToken", lenovoIdToken)
        jsonObject.put("lenovoRealmId", lenovoRealmId)
        jsonObject.put("lenovoIdEmail", lenovoIdEmail)
        jsonObject.put("lenovoIdUserName", lenovoIdUsername)
        jsonObject.put("lenovoUserId", lenovoUserId)
        val input = DataContainer(
            listOf(jsonObject.toString())
        )
        // Usage information carries only the version and account fields, and its answer is
        // delivered through onImageGenerationResult since its status matches neither language
        // status.
        val data = InputData(
            "GET_USECASE_USAGE", jobId, input
        )
        val messenger = connection.binder
        val relay1 = ImageGenerationModelGetUsageInformationClosure(this)
        val relay2 = ImageGenerationModelGetUsageInformationClosure2(this)
        val connectionState = connection.state
        if (messenger == null || messenger.binder?.isBinderAlive != true) {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: $jobId, " +
                    "messenger is null? = ${messenger == null}, " +
                    "connection state = ${connectionState.value}, " +
                    "binder is alive = ${messenger?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(
                jobId, relay1, 200L, relay2, connectionState, null
            )
        } else {
            try {
                connection.binder?.send(
                    messagePreparing.getMessage(
                        data,
                        ImageGenerationModelGetUsageInformationClosure3x1(this),
                        ImageGenerationModelGetUsageInformationClosure3x2(this))
                )
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    relay1,
                    200L,
                    relay2,
                    connectionState,
                    e
                )
            }
        }
        return jobId
    }

    /**
     * Retrieves the current version of this use case from the device.
     */
    val version: String get() = dataProvider.getUseCaseInfo(UseCase.IMAGE_GENERATION).version

    /**
     * Return whether language code is supported or not.
     * @param languageCode code of the language.
     * @return jobId for the request.
     *
     * @see ImageGenerationCallback.onIsLanguageCodeSupportedResult
     * @see ImageGenerationCallback.onImageGenerationError
     */
    @Throws(JSONException::class)
    fun isLanguageCodeSupported(languageCode: String): Long {
        val jobId = dataProvider.getNewJobId()
        val jsonObject = JSONObject()
        // The language code is sent unchanged inside a JSON object; the answer arrives through
        // onResult under the IS_LANGUAGE_SUPPORTED_SUCCESS status.
        jsonObject.put("languageCode", languageCode)
        val input = DataContainer(
            listOf(jsonObject.toString())
        )
        val data = InputData(
            "IS_LANGUAGE_SUPPORTED", jobId, input
        )
        val messenger = connection.binder
        val relay1 = ImageGenerationModelIsLanguageCodeSupportedClosure(this)
        val relay2 = ImageGenerationModelIsLanguageCodeSupportedClosure2(this)
        val connectionState = connection.state
        if (messenger == null || messenger.binder?.isBinderAlive != true) {
            Log.w(
                Logger.tag,
                "SDK -  Invalid connection : jobId: $jobId, " +
                    "messenger is null? = ${messenger == null}, " +
                    "connection state = ${connectionState.value}, " +
                    "binder is alive = ${messenger?.binder?.isBinderAlive}"
            )
            scheduleErrorResponse(
                jobId, relay1, 200L, relay2, connectionState, null
            )
        } else {
            try {
                connection.binder?.send(
                    messagePreparing.getMessage(
                        data,
                        ImageGenerationModelIsLanguageCodeSupportedClosure3x1(this),
                        ImageGenerationModelIsLanguageCodeSupportedClosure3x2(this))
                )
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    relay1,
                    200L,
                    relay2,
                    connectionState,
                    e
                )
            }
        }
        return jobId
    }

    /**
     * Whether the model for this use case requires the user to be logged in with an account.
     */
    val isLoginRequired: Boolean
        get() = dataProvider.getUseCaseInfo(UseCase.IMAGE_GENERATION).loginRequired

    /**
     * Sets the account token and other info to be used with the corresponding use case.
     * @param token access token of the user's account.
     * @param realmId realm id of the user's account.
     * @param email email of a user.
     * @param userName name of a user
     * @param userId id of a user
     */
    fun setLenovoIdToken(token: String, realmId: String, email: String, userName: String? = null, userId: String? = null) {
        this.lenovoIdToken = token
        this.lenovoRealmId = realmId
        this.lenovoIdEmail = email
        // A missing user name or user id is stored as an empty string, so the request JSON always
        // carries both keys.
        this.lenovoIdUsername = userName ?: ""
        this.lenovoUserId = userId ?: ""
    }

    /**
     * Unbinds the service from the Model.
     */
    fun unbindFromService() {
        // DISCONNECTED is reported to the callback before unbinding, because once the observer is
        // disposed no further state changes will be forwarded.
        imageGenerationCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        // The observer is disposed after unbinding so the callback does not keep receiving state
        // updates from this connection.
        connectObservable?.dispose()
    }
}

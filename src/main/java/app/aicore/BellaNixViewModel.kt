/*
 * Runs a sketch-to-image request against an ImageGenerationModel service and publishes the outcome
 * through LiveData. refreshConnection either binds the service, whose answer arrives in
 * onBindResult and hands off to ConnectionSetupContinuation, or, when already connected, asks for
 * usage information. handleUsage parses the credit quota, publishes it on usageLiveData and, if a
 * sketch is waiting and no generation has started, either reports the credit limit or calls
 * generateImage. generateImage stores the returned job ID, and onImageGenerationResult only
 * accepts a COMPLETE response carrying that ID before decoding its images. The flags below are
 * shared between these callbacks, and unbindService puts them all back to their starting values.
 */
package app.aicore

import android.app.Application
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.util.Log
import android.util.Size
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lenovo.lsf.lenovoid.LenovoIDApi
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.imagegeneration.ImageGenerationModel
import com.motorola.aicore.sdk.imagegeneration.ImageGenerationResponse
import com.motorola.aicore.sdk.imagegeneration.ImageGenerationType
import com.motorola.aicore.sdk.imagegeneration.callback.ImageGenerationCallback
import com.motorola.stylus.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import util.BuildConfig
import app.settings.Logger2 as LogUtil
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class BellaNixViewModel(private val bellaNixModel: ImageGenerationModel) : ViewModel(),
    ImageGenerationCallback {

    private val tag: String = "BellaNixModel"
    /**
     * Resolved from the Koin global container while the view model is constructed, so Koin must
     * already be started.
     */
    private val context: Application = GlobalContext.get().get()

    private var connectionState: AIConnectionState? = null
    /**
     * A value of -1 means no job has been requested; COMPLETE responses whose job ID differs from
     * this value are ignored.
     */
    private var jobId: Long = -1
    private var sketchBitmap: Bitmap? = null
    private var prompt: String? = null
    private var accountIdToken: String? = null // Lenovo account ID token
    /**
     * Set by refreshConnection and read by ConnectionSetupContinuation after connecting: true
     * makes it query usage instead of resetting the result.
     */
    private var rebindRequested = false // Flag to indicate a rebind was requested
    private var usagePending = false // Indicates if a usage request is in progress
    /**
     * Keeps handleUsage from starting a second generation for the same sketch; only clearResult
     * and unbindService set it back to false.
     */
    private var generationStarted = false // Indicates if generation request has been started
    private var usageJson: String? = null // To hold usage data received

    fun getTag() = tag

    fun getContext() = context

    fun setSketchBitmap(value: Bitmap?) {
        sketchBitmap = value
    }

    fun getPrompt() = prompt

    fun setPrompt(value: String?) {
        prompt = value
    }

    fun getAccountIdToken() = accountIdToken

    fun getRebindRequested() = rebindRequested

    fun setRebindRequested(value: Boolean) {
        rebindRequested = value
    }

    /**
     * LiveData that represents the result data (decoded images or an error message),
     * a userJourneyLostEvent flag, and a modelReset flag for event consumption.
     */
    private val resultLiveData = MutableLiveData<BellaNixModelData>()
    /**
     * Refers to the same MutableLiveData object, so writes through either name reach the same
     * observers.
     */
    val resultAlias = resultLiveData
    fun getResultLiveData() = resultLiveData

    /**
     * Usage data LiveData
     */
    val usageLiveData = MutableLiveData<BellaNixModelData>()

    /**
     * Puts the result back to the initial state, once a result or an error has been shown, so the
     * next request starts a new generation.
     */
    fun clearResult() {
        generationStarted = false
        // Init and unbindService publish this same value; they and this method are the only places
        // that pass true as the third argument. Because it uses setValue, it must be called on the
        // main thread.
        resultLiveData.value = BellaNixModelData(emptyList<String>(), false, true, null, null, null, null, 0)
    }

    init {
        resultAlias.value = BellaNixModelData(emptyList<String>(), false, true, null, null, null, null, 0)
    }

    fun getModel() = bellaNixModel

    /**
     * Called back by bindToService. The setup runs in viewModelScope, so it is cancelled if the
     * view model is cleared before it finishes.
     */
    override fun onBindResult(result: AIConnectionState) {
        Log.d(tag, "Received binding result: $result")
        connectionState = result
        Log.d(tag, "Updated connection state: $connectionState")
        // Set up the account token once connected
        if (connectionState == AIConnectionState.CONNECTED) {
            val application: Application = GlobalContext.get().get()
            viewModelScope.launch {
                ConnectionSetupContinuation(this@BellaNixViewModel, application).run()
            }
        } else if (connectionState == AIConnectionState.ERROR) {
            Log.e(tag, "bellaNixModel binding error")
        }
    }

    /**
     * In local-server builds, or when single sign-on is unavailable, this returns without touching
     * accountIdToken, so any token fetched earlier is kept.
     */
    suspend fun fetchAccountId() {
        // Skip the account lookup when using the local server
        if (BuildConfig.USE_LOCALSERVERENV) {
            return
        }

        // Only query the account when Lenovo ID single sign-on is available
        val isSSOAvailable = LenovoIDApi.isCanSSO(context)
        LogUtil.log("MotoAccountUtil", "isSSOAvailable = $isSSOAvailable")
        if (!isSSOAvailable) return
        // Runs on the IO dispatcher, which keeps the account lookup off the calling thread.
        accountIdToken = withContext(Dispatchers.IO) {
            MotoAccountUtil.fetchAccountToken()
        }
        // Only the token's presence is logged, never its value.
        Log.d(tag, "fetchAccountId accountIdToken present = ${accountIdToken != null} ")
    }

    /**
     * Passes this view model as the callback, so the result arrives later in onBindResult. A
     * thrown error is only logged: connectionState stays as it was and no result is posted.
     */
    private fun bindService() {
        try {
            bellaNixModel.bindToService(this, true, null)
        } catch (throwable: Throwable) {
            Log.e(
                tag,
                "Failed to bind to service: ${throwable.message}"
            )
        }
    }

    /**
     * Example: refreshConnection(true) while disconnected binds the service; on CONNECTED the
     * setup sees the flag, clears it and calls refreshConnection(false), which now asks for usage.
     * That answer comes back as USAGE_COMPLETE and goes to handleUsage.
     */
    fun refreshConnection(rebindService: Boolean) {
        rebindRequested = rebindService
        if (connectionState == AIConnectionState.CONNECTED) {
            usagePending = true
            getModel().getUsageInformation()
        } else {
            bindService()
        }
    }

    /**
     * Handles image generation results: progress, completion, usage and failures.
     */
    override fun onImageGenerationResult(imageGenerationResponse: OutputData?) {
        // A null response is dropped without posting anything, so observers keep their last value.
        if (imageGenerationResponse == null) {
            Log.e(tag, "onImageGenerationResult. Received null result")
            return
        }
        Log.d(tag, "onImageGenerationResult. Received result with status: ${imageGenerationResponse.status}")

        when (imageGenerationResponse.status) {
            ImageGenerationResponse.INSTANCE.IN_PROGRESS -> {
                // The job ID is kept, so the completion that follows is still matched.
            }

            ImageGenerationResponse.INSTANCE.COMPLETE -> {
                // Also drops every completion while jobId is still -1, that is, before
                // generateImage has stored an ID.
                if (imageGenerationResponse.jobId == jobId) {
                    // Allow new usage requests
                    usagePending = false

                    val binary = imageGenerationResponse.data?.binary
                    Log.d(tag, "onImageGenerationResult. Total images received: ${binary?.size ?: 0}")

                    /**
                     * Decode images from the binary data
                     */
                    val images = binary?.mapNotNull { blobData ->
                        val bytes = blobData.data
                        // Each blob is decoded on its own, and a failed decode becomes null, which
                        // mapNotNull drops. For example, three blobs with one corrupt yield two
                        // bitmaps.
                        runCatching {
                            ImageDecoder.decodeBitmap(
                                ImageDecoder.createSource(
                                    ByteBuffer.wrap(
                                        bytes
                                    )
                                )
                            )
                        }
                            .getOrNull()
                    } ?: emptyList()

                    // Empty when the response has no binary list, the list is empty, or every
                    // decode failed.
                    if (images.isEmpty()) {
                        Log.e(tag, "Failed to decode any image data")
                        // postValue can be called from any thread, unlike setValue.
                        resultLiveData.postValue(
                            BellaNixModelData(emptyList<String>(), false, false, null, null, null, null, 0)
                        )
                    } else {
                        /**
                         * Successfully decoded images
                         */
                        Log.d(tag, "Successfully decoded ${images.size} images")
                        // The usage text carried in this same response is handled next; because
                        // generationStarted is still true at that point, it cannot trigger another
                        // generation.
                        resultLiveData.postValue(
                            BellaNixModelData(images, true, false, null, null, null, null, 0)
                        )
                    }

                    /**
                     * Handle the usage information included in the response.
                     */
                    handleUsage(imageGenerationResponse)
                }
            }

            ImageGenerationResponse.INSTANCE.USAGE_COMPLETE -> {
                handleUsage(imageGenerationResponse)
            }

            // FAILED and every unrecognised status both end in onGenerationFailed.
            ImageGenerationResponse.INSTANCE.FAILED -> {
                onGenerationFailed(imageGenerationResponse)
            }

            else -> {
                /** Any other status is treated as a failure */
                onGenerationFailed(imageGenerationResponse)
            }
        }
    }

    private fun onGenerationFailed(imageGenerationResponse: OutputData?) {
        // The first text entry is taken as the failure code, which showError maps to a message.
        val errorMessage = imageGenerationResponse?.data
            ?.text
            ?.firstOrNull()
        Log.e(tag, "Failed to generate image: $errorMessage")
        showError(errorMessage)
    }

    /**
     * Expects text of the form {"usage":{"current":int,"renewDate":string},"quota":{"max":int}}. A
     * missing field throws, and the catch below turns that into an error result. Null text only
     * clears usagePending and returns.
     */
    private fun handleUsage(imageGenerationResponse: OutputData?) {
        /** Reset state to allow new usage requests */
        usagePending = false
        usageJson = imageGenerationResponse?.data?.text?.firstOrNull()
        Log.d(tag, "Usage info received usageJson: $usageJson")
        if (usageJson == null) return

        try {
            /** Parse usage info and show credit info if successful */
            val jsonObject = JSONObject(usageJson)
            val usage = jsonObject.getJSONObject("usage")
            /** Extract used credits */
            val usedCredits = usage.getInt("current")

            /** Extract renew date */
            val renewDate = usage.getString("renewDate")

            /** Extract total credits */
            val totalCredits = jsonObject.getJSONObject("quota").getInt("max")
            // Example: max 50 and current 48 leave 2 credits, so generation proceeds; current 50
            // leaves 0, which leads to the LIMIT error below.
            val remainingCredits = totalCredits - usedCredits
            /**
             * Publish usage data in usageLiveData
             */
            usageLiveData.postValue(
                BellaNixModelData(emptyList<String>(), false, false, null, usedCredits, renewDate, totalCredits, 0)
            )

            /**
             * If there's a pending bitmap and generation has not been started, proceed with generation.
             */
            if (sketchBitmap != null && !generationStarted) {
                // Credits are exhausted
                if (remainingCredits <= 0) {
                    Log.d(tag, "No credits left. Not requesting for Image generation")
                    // generationStarted stays false here, so a later usage result that shows
                    // credits can still start generation for the same sketch.
                    showError(ImageGenerationResponse.Failure.INSTANCE.LIMIT)
                } else {
                    generateImage()
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "UsageHandler: Error parsing usage data: $e")
            // This literal message is posted directly rather than through showError, so it is not
            // mapped to a localized string.
            resultLiveData.postValue(
                BellaNixModelData(emptyList<String>(), false, false, "Error parsing usage data", null, null, null, 0)
            )
        }
    }

    override fun onImageGenerationError(throwable: Exception?) {
        // Uses setValue, unlike the other result paths, so this callback must arrive on the main
        // thread. It posts a failure that carries no message.
        resultLiveData.value = BellaNixModelData(emptyList<String>(), false, false, null, null, null, null, 0)
        if (throwable != null)
            Log.e(tag, "Exception during image generation: ${throwable.message}, $throwable")
        else
            Log.e(
                tag,
                "Exception during image generation: No exception details provided"
            )
    }

    override fun onAvailableLanguageCodes(result: List<String>) {
    }

    override fun onIsLanguageCodeSupportedResult(isSupported: Boolean) {
        Log.e(tag, "is supported: $isSupported")
    }

    /**
     * Known failure codes map to localized strings. Any other code, including null, is formatted
     * into the unknown-error string, with null shown as "Unknown".
     */
    private fun showError(result: String?) {
        val errorMessage = when (result) {
            ImageGenerationResponse.Failure.INSTANCE.INTERNET -> context.getString(R.string.connectivity_issue)
            ImageGenerationResponse.Failure.INSTANCE.AUTHENTICATION -> context.getString(R.string.authentication_required)
            ImageGenerationResponse.Failure.INSTANCE.INPUT -> context.getString(R.string.invalid_input_data)
            ImageGenerationResponse.Failure.INSTANCE.INPUT_CONTENT_SAFETY -> context.getString(R.string.content_safety_issue)
            ImageGenerationResponse.Failure.INSTANCE.LIMIT -> context.getString(R.string.credits_exhausted_title)
            else -> context.getString(R.string.unknown_error_occurred, result ?: "Unknown")
        }
        Log.d(tag, errorMessage)

        resultLiveData.postValue(
            BellaNixModelData(emptyList<String>(), false, false, errorMessage, null, null, null, 0)
        )
        usagePending = false
    }

    /**
     * Main function to create sketch-to-image output
     */
    fun generateImage() {
        /**
         * Ensure only one generation starts
         */
        generationStarted = true

        // Convert the sketch bitmap to a PNG ByteArray
        val byteArray = sketchBitmap?.let { bitmap ->
            val outputStream = ByteArrayOutputStream()
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.toByteArray()
        }
        // Compares the leading bytes with the signatures of the four listed formats. With PNG
        // output above this gives "image/png"; it is null when there is no sketch or fewer than 8
        // bytes.
        val mimeType = if (byteArray != null && byteArray.size >= 8) {
            when {
                byteArray[0] == 0xFF.toByte() && byteArray[1] == 0xD8.toByte() -> "image/jpeg"
                byteArray.sliceArray(0..3).contentEquals(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)) -> "image/png"
                byteArray.sliceArray(0..3).contentEquals(byteArrayOf(0x47, 0x49, 0x46, 0x38)) -> "image/gif"
                byteArray.sliceArray(0..1).contentEquals(byteArrayOf(0x42, 0x4D)) -> "image/bmp"
                else -> null
            }
        } else null
        Log.d(
            tag,
            "Bitmap conversion and style instructions: ByteArray size = ${byteArray?.size ?: ""} bytes, mimeType = $mimeType"
        )

        try {
            /**
             * Sync the Lenovo ID token in the background
             */
            viewModelScope.launch {
                // Launched but not awaited, so the generation request below is sent without
                // waiting for the token sync to finish.
                TokenSyncContinuation(this@BellaNixViewModel).run()
            }
            // The returned ID is what onImageGenerationResult matches against. byteArray and
            // mimeType are both null when no sketch bitmap was set.
            jobId = getModel().generateImageFromImage(
                mimeType = mimeType,
                bytesInput = byteArray,
                size = Size(400, 400),
                resizeMode = "DISABLED",
                styleInstructions = prompt,
                imageGenerationType = ImageGenerationType.SKETCH,
            )
            Log.d(tag, "generateImageFromImage() called successfully")
        } catch (ex: Exception) {
            // The error is only logged: no result is posted, and generationStarted stays true
            // until clearResult or unbindService.
            Log.d(tag, "Error calling generateImageFromImage: ${ex.message}, $ex")
        }
    }

    /** Unbind from the service if connected */
    fun unbindService() {
        // Does nothing unless connected. If unbindFromService throws, the resets after it in the
        // try block are skipped, so every field keeps its value.
        if (connectionState == AIConnectionState.CONNECTED) {
            try {
                getModel().unbindFromService()
                connectionState = null
                jobId = -1
                sketchBitmap = null
                prompt = null
                accountIdToken = null
                rebindRequested = false
                usagePending = false
                generationStarted = false

                // Uses setValue, so this must run on the main thread.
                resultLiveData.value = BellaNixModelData(emptyList<String>(), false, true, null, null, null, null, 0)
            } catch (ex: Throwable) {
                Log.e(tag, "Failed to unbind from service: ${ex.message}")
            }
        }
    }
}

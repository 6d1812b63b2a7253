/*
 * Runs audio transcription through a service reached over a bound messenger connection, either as
 * one request for a whole file or as a stream of recorded chunks. Each request wraps a content URI
 * in WhisperParams and sends it with references to this class's handlers, which turn replies into
 * calls on the stored callback. The shared flags isRunning, finishedRecording and
 * finishedPartialTranscription connect requests, replies and connection-state changes.
 * bindToService must run first, because before then the binder is null and nothing is sent.
 */
package com.motorola.aiservices.sdk.offlineaudiotranscribe

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.annotation.Keep
import androidx.core.content.FileProvider
import com.google.gson.JsonParser
import com.motorola.aiservices.controller.offlineaudiotranscribe.model.Language
import com.motorola.aiservices.controller.offlineaudiotranscribe.model.WhisperParams
import com.motorola.aiservices.controller.offlineaudiotranscribe.model.WhisperResult
import com.motorola.aiservices.sdk.R
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.connection.AiServiceConnectionMessengerImpl
import com.motorola.aiservices.sdk.core.extensions.VersionComparatorKt.compareVersions
import com.motorola.aiservices.sdk.core.log.Logger.DEBUG
import com.motorola.aiservices.sdk.core.log.Logger.tag
import com.motorola.aiservices.sdk.errorhandling.ErrorCode
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.model.UseCase
import com.motorola.aiservices.sdk.offlineaudiotranscribe.callback.OfflineAudioTranscribeCallback
import com.motorola.aiservices.sdk.offlineaudiotranscribe.message.OfflineAudioTranscribeMessagePreparing
import com.motorola.aiservices.sdk.provider.AiServiceDataProvider
import com.google.gson.Gson
import io.reactivex.rxjava3.disposables.Disposable
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.nio.ByteBuffer

@Keep
@Suppress("SameParameterValue")
class OfflineAudioTranscribeModel(
    private val context: Context
) {
    /**
     * Supplies both the binder that messages are sent through and the state stream watched in
     * bindToService.
     */
    private val connection = AiServiceConnectionMessengerImpl(context)
    private val messagePreparing = OfflineAudioTranscribeMessagePreparing()
    private var offlineAudioTranscribeCallback: OfflineAudioTranscribeCallback? = null
    private var connectObservable: Disposable? = null
    private val dataProvider = AiServiceDataProvider(context)
    /**
     * Allows one file transcription at a time: it is set when a request starts and cleared by
     * onError, by the first onResult or onUriResult, and by bindToService.
     */
    private var isRunning = false
    /**
     * This flag and the next one are read only when the connection drops, to tell whether a stream
     * was still in progress.
     */
    private var finishedRecording = false
    private var finishedPartialTranscription = false

    @Keep
    fun applyOfflineAudioTranscribe(
        audioFile: File,
        language: Language? = null,
        isOmniStream: Boolean = false
    ): Boolean {
        // A second request while one is running is refused with false and nothing is sent.
        if (isRunning) {
            Log.e(
                tag,
                "Ignoring this transcription request. There's already a transcription running"
            )
            return false
        } else {
            isRunning = true
            // On an unreadable file this reports URI_NOT_FUNCTIONAL through onError, which clears
            // isRunning, and returns Uri.EMPTY.
            val uri = createUriWithReadPermission(audioFile)

            // With no language given, SPANISH is used.
            val params = WhisperParams(uri, language ?: Language.SPANISH, true)

            // The handler references are given to the message preparer so the service's replies
            // can reach onResult, onUriResult and the other handlers below.
            val message = messagePreparing.prepareOfflineAudioTranscribeMessage(
                params,
                isOmniStream,
                ::onResult,
                ::onPartialResult,
                ::onUriResult,
                ::onProgressUpdated,
                ::onError,
                ::onParallelError,
                context
            )
            // The safe call sends nothing when the binder is null, and the method still returns
            // true.
            connection.binder?.send(message)
            return true
        }
    }

    @Keep
    fun bindToService(
        callback: OfflineAudioTranscribeCallback,
        isOmniStream: Boolean = false,
        timeout: Int? = null
    ) {
        // Binding clears any stale running state from an earlier connection.
        isRunning = false
        offlineAudioTranscribeCallback = callback
        connection.bindToService(UseCase.WHISPER.intent, isOmniStream, timeout)
        connectObservable = connection.state.subscribe({ // onNext new value
            var shouldReportError = true
            // A disconnect during a file transcription is reported once, as SERVICE_KILLED through
            // onError. That also clears isRunning and suppresses the parallel error below.
            if (it == AIConnectionState.DISCONNECTED && isRunning()) {
                onError(
                    ErrorInfo(
                        ErrorCode.SERVICE_KILLED,
                        context.getString(R.string.transcription_service_stopped)
                    )
                )
                shouldReportError = false
            }
            // For example, with isRunning false, finishedRecording true and
            // finishedPartialTranscription false, a disconnect calls onParallelError with
            // SERVICE_KILLED and true. Both flags start false, so this also fires on a disconnect
            // before any streaming.
            if (it == AIConnectionState.DISCONNECTED && (!finishedRecording || !finishedPartialTranscription) && shouldReportError) {
                val errorInfo = ErrorInfo(
                    ErrorCode.SERVICE_KILLED,
                    context.getString(R.string.transcription_service_stopped),
                )
                onParallelError(
                    errorInfo,
                    true
                )
            }
            // The bind result is forwarded after the error handling, so the callback sees any
            // error before the DISCONNECTED state.
            callback.onBindResult(it)
        }, { // onError new value
            // Failures in the state stream are only printed and are not passed to the callback.
            it.printStackTrace()
        })
    }

    fun unbindFromService() {
        // The callback gets DISCONNECTED directly here, whatever the state stream emits.
        offlineAudioTranscribeCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    /**
     * Builds a FileProvider URI whose authority is the app's package name and grants read access
     * to this package. It checks that the URI opens, then builds it again and grants read access
     * to the package named by AUTHORITY.
     */
    private fun createUriWithReadPermission(audioFile: File): Uri {
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}",
            audioFile
        )
        context.grantUriPermission(
            context.packageName,
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        if (isUriFunctional(uri)) {
            val uriWithExternalCaller = FileProvider.getUriForFile(
                context,
                "${context.packageName}",
                audioFile
            )
            context.grantUriPermission(
                AUTHORITY,
                uriWithExternalCaller,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            return uriWithExternalCaller
        } else {
            onError(
                ErrorInfo(
                    ErrorCode.URI_NOT_FUNCTIONAL,
                    "Uri is not properly working, please check your implementation"
                )
            )
            // Uri.EMPTY is the failure value, and the error has already been sent to the callback.
            return Uri.EMPTY
        }
    }

    /**
     * Only FileNotFoundException counts as failure; a null stream counts as readable, and other
     * exceptions propagate.
     */
    private fun isUriFunctional(uri: Uri): Boolean {
        return try {
            val fileInputStream = context.contentResolver.openInputStream(uri)
            fileInputStream?.close()
            true
        } catch (e: FileNotFoundException) {
            false
        }
    }

    @Keep
    fun getStatus(): AiStatus  {
        // Status and version below both come from the data provider for the WHISPER use case.
        val model = dataProvider.getModelStatus(UseCase.WHISPER).status
        return model
    }

    @Keep
    fun getVersion(): String {
        return dataProvider.getModelVersion(UseCase.WHISPER).version
    }

    @Keep
    fun isRunning(): Boolean {
        return isRunning
    }

    @Keep
    fun sendRecordingStream(
        audioBuffer: ByteBuffer,
        language: Language? = null,
        isFirst: Boolean = false,
        isOmniStream: Boolean,
        finishedRecording: Boolean
    ) {
        // A chunk that is not the last resets finishedPartialTranscription, so a disconnect
        // mid-stream is reported. Once the last chunk is sent, the flag is left for
        // onPartialResult to set.
        if (!finishedRecording) {
            finishedPartialTranscription = false
        }
        // Stored for the disconnect check in bindToService.
        this.finishedRecording = finishedRecording

        // store audio buffer as wav in cache file.
        val outputFile = File(context.cacheDir, "partial_record.wav")
        if (audioBuffer.limit() != 0) {
            OfflineAudioTranscribeUtilsKt.saveByteBufferAsWav(audioBuffer, outputFile)
        }
        // Streaming neither checks nor sets isRunning, so it is not blocked by a running file
        // transcription.
        val uri = createUriWithReadPermission(outputFile)

        val params = WhisperParams(uri, language ?: Language.SPANISH, true)

        val message = messagePreparing.prepareSendStreamMessage(
            params,
            isFirst,
            isOmniStream,
            finishedRecording,
            ::onResult,
            ::onPartialResult,
            ::onUriResult,
            ::onProgressUpdated,
            ::onError,
            ::onParallelError,
            context,
        )
        connection.binder?.send(message)
    }

    /**
     * Clears isRunning whatever the error, and forwards it even when it is null.
     */
    private fun onError(error: ErrorInfo?) {
        Log.i(tag, "onOfflineAudioTranscribeError")
        isRunning = false
        (offlineAudioTranscribeCallback)?.onOfflineAudioTranscribeError(error)
    }

    private fun onResult(whisperResult: WhisperResult?) {
        // Only the first of onResult and onUriResult after a request reaches the callback, and
        // results that arrive after an error cleared the flag are dropped.
        if (isRunning) {
            Log.i(tag, "onOfflineAudioTranscribeResult")
            isRunning = false
            (offlineAudioTranscribeCallback)?.onOfflineAudioTranscribeResult(
                whisperResult?.transcription,
                whisperResult?.timestamps,
            )
        } else {
            if (DEBUG) {
                Log.d(tag, "Received result from Uri, ignoring this.")
            }
        }
    }

    /**
     * The triple holds the URI of a JSON result, whether transcription finished, and whether the
     * audio server is still recording. A null URI becomes an empty result.
     */
    private fun onPartialResult(partialValues: Triple<Uri?, Boolean, Boolean>) {
        Log.i(tag, "onPartialResult")
        val uri = partialValues.first ?: Uri.EMPTY
        val isTranscriptionFinished = partialValues.second
        val isAudioServerRecording = partialValues.third
        // Throws if the URI cannot be opened, before the callback is called.
        val whisperResult = toWhisperResult(uri, context)
        // This only ever sets the flag; sendRecordingStream is what resets it.
        if (isTranscriptionFinished) {
            finishedPartialTranscription = true
        }
        (offlineAudioTranscribeCallback)?.onPartialTranscriptionUpdated(
            whisperResult.transcription,
            whisperResult.timestamps,
            isAudioServerRecording,
            isTranscriptionFinished
        )
    }

    /**
     * Leaves isRunning alone, so streaming errors do not affect a file transcription.
     */
    private fun onParallelError(error: ErrorInfo?, isTranscriptionFinished: Boolean?) {
        Log.i(tag, "onParallelError")
        (offlineAudioTranscribeCallback)?.onPartialTranscriptionError(
            error,
            isTranscriptionFinished
        )
    }

    private fun onProgressUpdated(progress: Int?) {
        Log.i(tag, "onProgressUpdated")
        (offlineAudioTranscribeCallback)?.onProgressUpdated(progress)
    }


    private fun onUriResult(uri: Uri?) {
        Log.i(tag, "onOfflineAudioTranscribeResult with Uri")

        // The same first-result guard as onResult, except that the transcription is read from the
        // JSON behind the URI.
        if (isRunning) {
            isRunning = false
            val realUri = uri ?: Uri.EMPTY
            val whisperResult = toWhisperResult(realUri, context)
            (offlineAudioTranscribeCallback)?.onOfflineAudioTranscribeResult(
                whisperResult.transcription,
                whisperResult.timestamps
            )
        } else {
            if (DEBUG) {
                Log.d(tag, "Received result, ignoring this Uri.")
            }
        }
    }

    @Keep
    fun getSupportedLanguages() {

        if(compareVersions(getVersion(), MODEL_VERSION_1_6_0_0) <= 0){
            val supportedLanguages: MutableList<String> = mutableListOf()
            Language.values().forEach() {
                supportedLanguages.add(toShort(it))
            }
            onSupportedLanguagesResult(supportedLanguages.toList())
        }else{
            val message = messagePreparing.prepareGetSupportedLangsMessage(
                ::onSupportedLanguagesResult,
                ::onError,
                context,
            )
            connection.binder?.send(message)
        }
    }

    // Maps a language to its legacy short code.
    private fun toShort(language: Language): String {
        // The when is exhaustive over Language, so adding a constant fails to compile until it
        // gets a branch here.
        return when (language) {
            Language.ENGLISH -> SHORT_ENGLISH
            Language.SPANISH -> SHORT_SPANISH
            Language.FRENCH -> SHORT_FRENCH
            Language.CHINESE -> SHORT_CHINESE
        }
    }

    private fun onSupportedLanguagesResult(supportedLanguages: List<String>?) {
        (offlineAudioTranscribeCallback)?.onGetSupportedLanguagesResult(supportedLanguages)
    }

    /**
     * Reads the provided {@param uri} and parses its content.
     *
     * @param uri {@link Uri} with a WhisperResult as a json file.
     * @return {@link WhisperResult} parsed from the json.
     */
    private fun toWhisperResult(uri: Uri, context: Context): WhisperResult {
        // Throws if the Uri cannot be opened; Uri.EMPTY from a null partial or final result yields an
        // empty result instead.
        if (uri == Uri.EMPTY) {
            return WhisperResult("", null)
        }
        // Reads the whole file as text, and use closes the reader even if reading fails.
        val json = BufferedReader(InputStreamReader(context.contentResolver.openInputStream(uri))).use {
            it.readText()
        }
        // Gson leaves a field null when the JSON keys do not match, which is what the next check
        // detects.
        var whisperResult: WhisperResult = Gson().fromJson(json, WhisperResult::class.java)
        // Check if serialized class is valid
        if (whisperResult.transcription == null || whisperResult.timestamps == null) {
            if (DEBUG) {
                Log.d(tag, "Obfuscated code, using fallback method")
            }
            // Fallback to use jsonParser if serialization didn't work.
            val jsonObject = JsonParser.parseString(json).asJsonObject
            // The fallback takes the first two entries in JSON order. For example,
            // {"a":"hi","b":"[0,1]"} gives WhisperResult("hi","[0,1]"). asString throws for an
            // entry whose value is an object.
            val entries = jsonObject.entrySet().toList()
            if (entries.size >= 2) {
                val firstValue = entries.get(0).value.asString
                val secondValue = entries.get(1).value.asString
                whisperResult = (WhisperResult(firstValue, secondValue))
            } else {
                // With fewer than two entries the result is empty, the same as for Uri.EMPTY.
                whisperResult = (WhisperResult("", null))
            }
        }
        return whisperResult
    }

    private companion object {
        /**
         * This is the package granted read access to the audio URI in createUriWithReadPermission.
         */
        @Deprecated("Do not use that, please use AiConnectionServiceMessengerContainer")
        const val AUTHORITY="com.motorola.aiservices"

        @Deprecated("Do not use that, please use Language")
        const val SHORT_ENGLISH = "en"
        @Deprecated("Do not use that, please use Language")
        const val SHORT_SPANISH = "es"
        @Deprecated("Do not use that, please use Language")
        const val SHORT_FRENCH = "fr"
        @Deprecated("Do not use that, please use Language")
        const val SHORT_CHINESE = "zh"

        /**
         * The threshold that getSupportedLanguages compares the model version against.
         */
        @Deprecated("Do not use that, just for legacy support")
        const val MODEL_VERSION_1_6_0_0 = "1.6.0.0"

    }
}

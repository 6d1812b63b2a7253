/*
 * Wraps an offline audio transcription model in a ViewModel. The model reports back through this
 * class's callbacks, and their outcome is published through transcribeResult. Callers set
 * audioFile and call bindModel. When the binding reports CONNECTED and the file exists,
 * transcribeFile runs the transcription on the IO dispatcher while blocking the calling thread.
 * Each result, connection error or transcription error replaces the LiveData value, and success is
 * flagged true only for a non-null result.
 */
package app.aicore

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.MediaHelper
import app.metrics.SummaryTimer
import app.settings.LogTags
import stylus.TranscriptionLanguage as AiLanguage
import com.motorola.aiservices.controller.offlineaudiotranscribe.model.Language
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.offlineaudiotranscribe.OfflineAudioTranscribeModel
import com.motorola.aiservices.sdk.offlineaudiotranscribe.callback.OfflineAudioTranscribeCallback
import com.motorola.android.provider.MotorolaSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import java.io.File

class OfflineTranscribeViewModel(val model: OfflineAudioTranscribeModel) :
    ViewModel(), OfflineAudioTranscribeCallback {

    private var connectionState: AIConnectionState? = null
    private val timer: SummaryTimer = SummaryTimer()
    var audioFile: File? = null
    /**
     * Set once in init from the device's AI language setting. It stays null for every tag except
     * English, and a null value is passed straight to the transcription action.
     */
    private val language: Language?

    init {
        val context = GlobalContext.get().get<Context>()
        val currentLangTag =
            MotorolaSettings.Secure.getString(context.contentResolver, "moto_ai_lang")
        val transcribeLanguage = when (currentLangTag) {
            "en" -> AiLanguage.ENGLISH
            "pt" -> AiLanguage.PORTUGUESE
            "es" -> AiLanguage.SPANISH
            else -> null
        }
        // Offline transcription is only offered in English
        language = when (transcribeLanguage) {
            AiLanguage.ENGLISH -> Language.ENGLISH
            else -> null
        }
    }

    /**
     * transcribeResult is the same lazily created LiveData instance, so observers see every value
     * written to resultData.
     */
    private val resultData by lazy { MutableLiveData<OfflineAudioTranscribeData?>() }
    val transcribeResult: MutableLiveData<OfflineAudioTranscribeData?> = resultData

    fun bindModel() {
        try {
            // A failure while binding is only printed. No error value is posted to
            // transcribeResult.
            model.bindToService(this, true, 120)
            Log.d(LogTags.tag(), "binding to offline model")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun transcribeFile() {
        try {
            // The timer restarts on each request and stops in the result callback, so the logged
            // time runs from this call to the result.
            timer.reset()
            timer.start()
            val duration=MediaHelper.getAudioDuration(audioFile?.absolutePath)
            Log.d(LogTags.tag(), "audiofile for transcription : ${audioFile?.absolutePath} of duration:$duration")
            // Without an audio file, only the log line runs and nothing is transcribed.
            audioFile?.let { audioFile ->
                runBlocking {
                    withContext(Dispatchers.IO,
                        TranscribeAudioFileAction(this@OfflineTranscribeViewModel, audioFile, language, null) as suspend CoroutineScope.() -> Any?)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onBindResult(connResult: AIConnectionState) {
        Log.d(LogTags.tag(), "on bind result : $connResult")
        connectionState = connResult
        if (connectionState == AIConnectionState.CONNECTED) {
            audioFile?.apply {
                if(exists()) {
                    Log.d(LogTags.tag()," connected - so transcribing")
                    transcribeFile()
                }
            }
        }
        if (connectionState == AIConnectionState.ERROR) {
            Log.d(LogTags.tag(), " connection stat is error")
            // Error values carry empty text and false. The final code is 1 for a connection error
            // and 4 for a transcription error.
            resultData.value = OfflineAudioTranscribeData("", false, 1)
        }
    }

    override fun onOfflineAudioTranscribeResult(result: String?, resultId: String?) {
        timer.stop()
        Log.d(LogTags.tag(), "Obtained transcribe result in : " + timer.time())

        if (LogTags.debugEnabled) {
            Log.d(LogTags.tag(), " result = ${result}")
        }
        // A null result posts null rather than a failure value.
        resultData.value = result?.let { ro ->
            OfflineAudioTranscribeData(ro, true, 1)
        }
    }


    override fun onOfflineAudioTranscribeError(errorInfo: ErrorInfo?) {
        Log.d(LogTags.tag(), "Exception from Ai Services")
        if (LogTags.debugEnabled) {
            Log.d(LogTags.tag(), " exception = ${errorInfo?.message}")
        }
        resultData.value = OfflineAudioTranscribeData("", false, 4)
    }

    /**
     * Partial transcription, progress and language callbacks never touch resultData. Only the
     * final result and errors update observers.
     */
    override fun onPartialTranscriptionUpdated(transcription: String?, finalResultId: String?,
                                               isFinalTranscription: Boolean, isStableTranscription: Boolean) {
    }

    override fun onPartialTranscriptionError(errorInfo: ErrorInfo?, isPartialStableError: Boolean?) {

    }

    override fun onProgressUpdated(progress: Int?) {
    }
    override fun onGetSupportedLanguagesResult(languages: List<String>?) {
        if (LogTags.debugEnabled) Log.d(LogTags.tag(), "onGetSupportedLanguagesResult: $languages ")
    }
}

/*
 * Turns a use case into a status in three steps: getModelStatus decides from the status the caller
 * already holds whether to ask again, getAiModelStatus picks the SDK model class for the use case
 * and queries it, and isSupported reduces the result to yes or no. Every query runs inside
 * runCatching, so a failing SDK call is logged and read as that SDK's Unavailable status instead
 * of reaching the caller.
 */
package app.ai.helper

import android.content.Context
import android.util.Log
import app.aicore.AiModelAvailability
import app.aicore.AiUseCase as AiModelType
import app.aicore.LoadState as AiModelStatus
import app.settings.LogTags
import app.settings.Logger2
import app.stylus.FeatureFlags
import com.motorola.aicore.sdk.model.AiStatus as CoreAiStatus
import com.motorola.aicore.sdk.summarization.SummarizationModel
import com.motorola.aiservices.sdk.imagecaption.ImageCaptionModel
import com.motorola.aiservices.sdk.livetranscription.LiveTranscriptionModel
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.offlineaudiotranscribe.OfflineAudioTranscribeModel

/**
 * Whether an AI feature's model can be used: its status asked from the service that holds it
 * (aicore for the summary, aiservices for the others).
 */
object AiModels {
    @JvmStatic
    fun getModelStatus(context: Context, aiModelStatus: AiModelStatus, type: AiModelType): AiModelStatus {
        // The choice goes by ordinal. Ordinal 0 is handed back unchanged with no service call,
        // ordinals 1 and 2 are asked again, and any later ordinal becomes NOT_SUPPORTED.
        return when (aiModelStatus.ordinal) {
            0 -> aiModelStatus
            1, 2 -> getAiModelStatus(context, type)
            else -> AiModelStatus.NOT_SUPPORTED
        }
    }

    @JvmStatic
    fun isSupported(status: AiModelStatus): Boolean {
        // Every status except NOT_SUPPORTED counts, so a model that is still downloading or not
        // yet installed is reported as supported.
        return status != AiModelStatus.NOT_SUPPORTED
    }

    @JvmStatic
    fun getAiModelStatus(context: Context, type: AiModelType): AiModelStatus {
        return when (type) {
            AiModelType.USE_CASE_TEXT_SUMMARIZATION -> {
                // An exception from building the model or from getStatus is caught here. Its stack
                // trace is printed, an error line is logged, and CoreAiStatus.Unavailable takes
                // the result's place.
                val result = runCatching { SummarizationModel(context).getStatus() }
                val error = result.exceptionOrNull()
                if (error != null) {
                    error.printStackTrace()
                    Log.e(LogTags.getTag(), "TextSummarization unavailable", null)
                }
                val coreStatus = result.getOrDefault(CoreAiStatus.Unavailable)
                Logger2.debug("##AICore##", "AiStatus : $coreStatus")
                // Only Available, Uninstalled and Downloading get their own states. Unavailable,
                // which is also the failure fallback, and any other aicore status map to
                // NOT_SUPPORTED.
                if (coreStatus == CoreAiStatus.Available) {
                    AiModelStatus.AVAILABLE
                } else if (coreStatus == CoreAiStatus.Uninstalled) {
                    AiModelStatus.UNINSTALLED
                } else if (coreStatus == CoreAiStatus.Downloading) {
                    AiModelStatus.DOWNLOADING
                } else {
                    AiModelStatus.NOT_SUPPORTED
                }
            }
            AiModelType.USE_CASE_IMAGE_CAPTION -> {
                val result = runCatching { ImageCaptionModel(context).getStatus() }
                val error = result.exceptionOrNull()
                if (error != null) {
                    error.printStackTrace()
                    Log.e(LogTags.getTag(), "ImageCaption unavailable", null)
                }
                // The three aiservices use cases share AiModelAvailability.toLoadState, so the
                // mapping for each of them is decided there and not here. That includes the
                // Unavailable fallback.
                AiModelAvailability.toLoadState(result.getOrDefault(AiStatus.Unavailable))
            }
            // With the live-transcription flag off, the service is never asked and this use case
            // is reported as AVAILABLE.
            AiModelType.USE_CASE_LAT -> if (!FeatureFlags.isLiveTranscriptionEnabled()) {
                AiModelStatus.AVAILABLE
            } else {
                val result = runCatching { LiveTranscriptionModel(context).getStatus() }
                val error = result.exceptionOrNull()
                if (error != null) {
                    error.printStackTrace()
                    Log.e(LogTags.getTag(), "LiveAudioTranscription unavailable", null)
                }
                AiModelAvailability.toLoadState(result.getOrDefault(AiStatus.Unavailable))
            }
            AiModelType.USE_CASE_OFFLINE_TRANSCRIBE -> {
                val result = runCatching { OfflineAudioTranscribeModel(context).getStatus() }
                val error = result.exceptionOrNull()
                if (error != null) {
                    error.printStackTrace()
                    Log.e(LogTags.getTag(), "OfflineAudioTranscribe unavailable", null)
                }
                AiModelAvailability.toLoadState(result.getOrDefault(AiStatus.Unavailable))
            }
        }
    }
}

package ai

import android.content.Context
import com.motorola.aiservices.sdk.model.AiStatus
import com.motorola.aiservices.sdk.textrecognition.TextRecognitionModel

/** What the on-device AI services can do for the text editor. */
object AiCapabilities {
    /** Text recognition in pictures (OCR) is installed and ready. */
    @JvmStatic
    fun isOcrSupported(context: Context): Boolean =
        runCatching { TextRecognitionModel(context).getStatus() == AiStatus.Available }.getOrDefault(false)
}

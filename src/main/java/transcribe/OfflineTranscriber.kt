package transcribe

import androidx.lifecycle.LifecycleOwner
import app.aicore.OfflineTranscribeViewModel
import org.koin.core.context.GlobalContext
import java.io.File

/**
 * Transcribes a recorded WAV [file] through the on-device transcription service, while [owner]
 * lives: [onResult] gets the text, [onError] the failed result.
 */
class OfflineTranscriber(private val owner: LifecycleOwner, private val file: File, private val payAttention: Boolean) {
    var onResult: ((String) -> Unit)? = null
    var onError: ((Any) -> Unit)? = null
    /**
     * Resolved from Koin's global context when the transcriber is built.
     */
    private val viewModel: OfflineTranscribeViewModel = GlobalContext.get().get()

    fun start() {
        // Set before transcribeFile, which works on this file.
        viewModel.audioFile = file
        // Bound to owner, so the observer goes when owner is destroyed; a null result is an error,
        // passed as Unit.
        viewModel.transcribeResult.observe(owner) { data ->
            if (data != null && data.isSuccess) onResult?.invoke(data.result) else onError?.invoke(data ?: Unit)
        }
        viewModel.bindModel()
        viewModel.transcribeFile()
    }

    fun release() {
        // Removes every observer registered with owner, not only this one's.
        viewModel.transcribeResult.removeObservers(owner)
    }
}

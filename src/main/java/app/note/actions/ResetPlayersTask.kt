package app.note.actions

import app.audio.ops.AudioOperation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs when the merged note's text layer saves, after the editor page reset its audio players:
 * a recording that plays back through the layer's audio operation stops too.
 */
class ResetPlayersTask(private val part: AudioRecordingPart, @Suppress("UNUSED_PARAMETER") continuation: Any?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The check avoids creating a recorder just to stop it when none was ever made.
        if (part.recorderLazy.isInitialized()) {
            (part.recorderLazy.value as AudioOperation).stopPlaying()
        }
    }
}

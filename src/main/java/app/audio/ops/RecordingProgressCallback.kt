/*
 * Forwards each recording position to the UI as RECORDING progress for the pending saved audio.
 */
package app.audio.ops

class RecordingProgressCallback(val session: AudioOperation) : (Long) -> Unit {

    override fun invoke(position: Long) {
        session.ui.onAudioProgress(position, AudioPlayState.RECORDING, session.pendingSavedAudio)
    }
}

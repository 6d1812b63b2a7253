/*
 * When recording completes, stops the recorder, then reports RECORD_COMPLETE with the pending
 * saved audio through the error callback.
 */
package app.audio.ops

import app.audio.AudioRecorder

class RecordCompleteCallback(val session: AudioOperation) : (AudioRecorder) -> Unit {

    override fun invoke(recorder: AudioRecorder) {
        recorder.stop()
        val state = AudioPlayState.RECORD_COMPLETE
        recorder.elapsedMillis
        session.ui.onAudioError(state, session.pendingSavedAudio)
    }
}

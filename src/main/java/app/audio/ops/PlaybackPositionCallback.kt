/*
 * Forwards each playback position to the UI as PLAYING progress for the current clip.
 */
package app.audio.ops

class PlaybackPositionCallback(val session: AudioOperation) : (Long) -> Unit {

    override fun invoke(position: Long) {
        session.ui.onAudioProgress(position, AudioPlayState.PLAYING, session.currentPlayAudio)
    }
}

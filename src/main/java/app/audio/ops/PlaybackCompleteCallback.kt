/*
 * When playback finishes, reports PLAY_COMPLETE with the current clip through the error callback,
 * swallowing any exception it throws.
 */
package app.audio.ops

import app.audio.TimedMediaPlayer

class PlaybackCompleteCallback(val session: AudioOperation) : (TimedMediaPlayer) -> Unit {

    override fun invoke(player: TimedMediaPlayer) {
        runCatching {
            session.ui.onAudioError(AudioPlayState.PLAY_COMPLETE, session.currentPlayAudio)
        }
    }
}

/*
 * Passes MediaPlayer completion to the owner's onCompletion callback as a TimedMediaPlayer.
 */
package app.audio

import android.media.MediaPlayer
import app.audio.TimedMediaPlayer as AudioPlayer

class RecorderCompletionListener(val owner: AudioPlayer) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer?) {
        owner.onCompletion?.invoke(player as AudioPlayer)
    }
}

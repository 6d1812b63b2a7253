package app.audio

import android.media.MediaPlayer

class RecorderCompletionListener(val owner: AudioPlayer) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer?) {
        // The cast fails if the completing player is not an AudioPlayer.
        owner.job?.invoke(player as AudioPlayer)
    }
}

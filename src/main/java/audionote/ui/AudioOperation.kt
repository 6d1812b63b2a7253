/*
 * Handles an action on an audio item found by its creation time. Action 1 asks to confirm deletion
 * through RequestTransform, action 0 pauses, resumes or starts playback depending on the item's
 * state, and other actions do nothing. Starting playback builds a TimedMediaPlayer whose
 * completion, progress and tick callbacks share the activity's operation object, then stores it as
 * that object's player.
 */
package audionote.ui

import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.motorola.stylus.R
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.audio.AudioNote
import com.motorola.stylus.note.audio.my.AudioNoteActivity
import app.audio.ops.AudioState
import app.audio.ops.PlaybackCompleteCallback
import app.audio.ops.PlaybackPositionCallback
import app.audio.RecorderCompletionListener
import app.audio.TimedMediaPlayer
import timer.gif.TimerTickTask

class AudioOperation(private val activity: AudioNoteActivity) : (Long, Int) -> Unit {
    override fun invoke(createTime: Long, action: Int) {
        if (action != 0) {
            if (action == 1) {
                val dialog = AlertDialog.Builder(activity)
                dialog.setTitle(R.string.dialog_title_delete_audio)
                dialog.setMessage(R.string.dialog_msg_delete_audio)
                dialog.setNegativeButton(R.string.dialog_btn_close, null)
                dialog.setPositiveButton(R.string.dialog_btn_delete, RequestTransform(activity, createTime))
                dialog.show()
                // A selected item marks the note edited as soon as the dialog shows, before any
                // choice is made.
                if (activity.selectedAudioIds.contains(createTime)) {
                    activity.noteViewModel().setEdited(true)
                }
            }
        } else {
            // An unknown createTime returns quietly; the activity's note is cast to AudioNote
            // without a check.
            val item = (activity.note() as AudioNote).audios.find { it.createTime == createTime } ?: return
            // State 4 is set below when playback starts; states other than 4, 5 and 6 do nothing.
            when (item.state) {
                4 -> runCatching { activity.audioOperation.pausePlaying() }
                5 -> runCatching { activity.audioOperation.resumePlaying() }
                6 -> {
                    activity.stopRecordingAudio()
                    activity.stopPlayingAudio()
                    // Looked up again after both stops; if it is gone, no player is made.
                    val audio = (activity.note() as AudioNote).audios.find { it.createTime == createTime } ?: return
                    val operation = activity.audioOperation
                    val str: String = NoteFileUtils.getFilePath(
                        (activity.note() as AudioNote).header,
                        audio.path
                    )
                    // Current audio and state 4 are set before prepare, so they remain even if
                    // starting fails.
                    operation.currentPlayAudio = audio
                    audio.state = 4
                    val player = TimedMediaPlayer()
                    player.onCompletion = PlaybackCompleteCallback(operation)
                    player.onProgress = PlaybackPositionCallback(operation)
                    player.setOnCompletionListener(RecorderCompletionListener(player))
                    player.ticker = TimerTickTask(player)
                    runCatching {
                        player.setDataSource(str)
                        player.prepare()
                        player.start()
                        operation.setState(AudioState.PLAYING)
                        operation.ui.onPlaybackStarted(operation.currentPlayAudio)
                    }.exceptionOrNull()?.let { e ->
                        Log.e("AudioOperationImpl", "Play failed..", null)
                        e.printStackTrace()
                        // operation.player still holds the previous player here; the new one is
                        // stored only after this block.
                        operation.player?.let {
                            it.stop()
                            it.release()
                        }
                        if (operation.state != AudioState.IDLE) {
                            operation.setState(AudioState.IDLE)
                        }
                    }
                    // Stored whether or not start succeeded.
                    operation.player = player
                }
            }
        }
    }
}

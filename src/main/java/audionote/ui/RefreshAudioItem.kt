/*
 * Asks the activity's adapter to refresh the one item matching this audio's createTime, passing 19
 * with it.
 */
package audionote.ui

import com.motorola.stylus.note.audio.AudioNote
import com.motorola.stylus.note.audio.my.AudioNoteActivity

class RefreshAudioItem(
    private val activity: AudioNoteActivity,
    private val audio: AudioNote.Audio
) : () -> Unit {
    override fun invoke() {
        activity.audioAdapter.refreshItem(19, audio.createTime)
    }
}

/*
 * Refreshes the adapter item at the selected position, read when invoked, passing 14.
 */
package audionote.ui

import com.motorola.stylus.note.audio.my.AudioNoteActivity

class RefreshAudioList(private val activity: AudioNoteActivity) : () -> Unit {
    override fun invoke() {
        activity.audioAdapter.refreshItemAt(14, activity.selectAudioPos)
    }
}

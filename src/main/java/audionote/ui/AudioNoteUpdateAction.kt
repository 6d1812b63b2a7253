/*
 * Two-int callback that ignores its arguments and refreshes the activity's empty tips; both index
 * branches do the same thing.
 */
package audionote.ui

import com.motorola.stylus.note.audio.my.AudioNoteActivity

class AudioNoteUpdateAction(private val activity: AudioNoteActivity, private val index: Int) : (Int, Int) -> Unit {
    override fun invoke(first: Int, second: Int) {
        when {
            index == 0 -> AudioNoteActivity.refreshEmptyTips(activity)
            else -> AudioNoteActivity.refreshEmptyTips(activity)
        }
    }
}

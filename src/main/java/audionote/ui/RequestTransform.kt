/*
 * Deletes one recording from an audio note when the dialog's delete button is pressed: it is found
 * by creation time, playback stops if its state is 4 or 5, then the entry and its audio file go
 * and the list, edited flag and empty tips update.
 */
package audionote.ui

import android.content.DialogInterface
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.audio.AudioNote
import com.motorola.stylus.note.audio.my.AudioNoteActivity
import java.io.File

/** The delete button of the "delete recording" dialog: the recording leaves the note, and its file. */
class RequestTransform(private val activity: AudioNoteActivity, private val createTime: Long) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val note = activity.note() as AudioNote
        val index = note.audios.indexOfFirst { it.createTime == createTime }
        // No recording with that creation time: nothing changes.
        if (index < 0) return
        val audio = note.audios[index]
        if (audio.state == 4 || audio.state == 5) {
            activity.stopPlayingAudio()
        }
        note.audios.removeAt(index)
        File(NoteFileUtils.getAudioFilePath(note, audio.path)).delete()
        // The index was found before removal, so the adapter hears the row's old position.
        activity.audioAdapter.notifyItemRemoved(index)
        activity.noteViewModel().setEdited(true)
        AudioNoteActivity.refreshEmptyTips(activity)
    }
}

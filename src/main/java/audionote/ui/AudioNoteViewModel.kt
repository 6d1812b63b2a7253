package audionote.ui

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.NoteViewModel
import com.motorola.stylus.note.audio.AudioNote

public final class AudioNoteViewModel : NoteViewModel {

    public constructor (app: Application, saveStateHandle: SavedStateHandle) : super(app, saveStateHandle) {
    }

    public override fun getNoteType(): NoteType = NoteType.AUDIO

    /**
     * The save's first step (before the files are written) reports the note; it is always an
     * AudioNote here, any other type throws a ClassCastException.
     */
    public override suspend fun deleteNote(param: NoteItem): Unit = reportAudioNote(param as AudioNote)

    /**
     * Saves the number of audios in the note header, so an empty list stores zero.
     */
    public suspend fun reportAudioNote(note: AudioNote): Unit {
        NoteFileUtils.updateAudioCount(note.header, note.audios.size)
    }
}

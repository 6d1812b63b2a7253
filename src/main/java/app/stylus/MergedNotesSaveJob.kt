package app.stylus

import com.motorola.stylus.MergedNotesActivity
import app.stylus.NoteStorage

/**
 * Wraps the save flag in a coroutine helper and applies it to the note storage.
 */
suspend fun MergedNotesActivity.mergedNotesSave(note: NoteStorage, save: Boolean) {
    val applyBoolean = BooleanApplyCoroutine(save)
    runBooleanApply(note, applyBoolean)
}

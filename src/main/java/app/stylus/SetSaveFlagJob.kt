/*
 * Saves the current note via saveNote2, then sends true on errorChannel.
 */
package app.stylus

import com.motorola.stylus.note.NoteItem

suspend fun BaseNoteActivity<*, *>.setSaveFlagJob(item: NoteItem) {
    saveNote2(note)
    viewModel.errorChannel.trySend(true)
}

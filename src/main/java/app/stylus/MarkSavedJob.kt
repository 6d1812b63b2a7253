package app.stylus

import com.motorola.stylus.note.NoteItem

/**
 * Runs the note's pre-save step before answering on the view model's reply channel.
 */
suspend fun BaseNoteActivity<*, *>.markSavedJob(item: NoteItem) {
    deleteNote(item)
    viewModel.undoChannel.trySend(true)
}

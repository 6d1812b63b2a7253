package app.stylus

import com.motorola.stylus.note.NoteItem

/**
 * Marks the item saved before signalling recognition, so observers see saved state.
 */
suspend fun BaseNoteActivity<*, *>.markSavedJob(item: NoteItem) {
    markItemSaved(item)
    viewModel.recognitionRequests.value = true
}

/*
 * Loads the item's note content and offers it on shareChannel.
 */
package app.stylus

import com.motorola.stylus.note.NoteItem

suspend fun BaseNoteActivity<*, *>.loadNoteContentJob(item: NoteItem) {
    viewModel.shareChannel.trySend(loadNoteContent(item))
}

/*
 * Loads the item's page list and offers it on selectionChannel.
 */
package app.stylus

import com.motorola.stylus.note.NoteItem

suspend fun BaseNoteActivity<*, *>.loadPageListJob(item: NoteItem) {
    viewModel.selectionChannel.trySend(loadPageList(item))
}

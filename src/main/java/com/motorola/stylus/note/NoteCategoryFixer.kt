/*
 * Suspending step that marks the view model as saving and resets its note's header to category -99
 * when the stored category id is no longer found. It then copies the passed note's header to the
 * view model, sends that note on the message channel and waits on the undo channel.
 */
package com.motorola.stylus.note

class NoteCategoryFixer(
    private val viewModel: NoteViewModel
): suspend (NoteItem) -> Unit {
    override suspend operator fun invoke(note: NoteItem) {
        viewModel.state = NoteState.SAVING
        val header = viewModel.note?.header
        if (header != null) {
            // Fall back to the default category when the note's category no longer exists.
            if (viewModel.categoryRepository.getCategory(header.categoryId) == null) {
                viewModel.note?.header?.categoryId = -99L
                header.categoryName = viewModel.categoryRepository.getCategory(-99L)?.name
                // A missing category -99 leaves the name null and the color 0.
                header.categoryColor = viewModel.categoryRepository.getCategory(-99L)?.color ?: 0
            }
        }
        viewModel.header = note.header
        viewModel.messageChannel.trySend(note)
        // Suspends until a value arrives; the value itself is dropped.
        viewModel.undoChannel.receive()
    }

}

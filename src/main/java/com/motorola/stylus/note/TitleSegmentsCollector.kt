/*
 * Builds a note's search entries: first the non-empty title tagged 1, then the list that comes
 * back after the note is sent on the dialog channel.
 */
package com.motorola.stylus.note

class TitleSegmentsCollector(private val viewModel: NoteViewModel) : suspend (NoteItem) -> List<SearchInfo> {

    override suspend operator fun invoke(note: NoteItem): List<SearchInfo> {
        val parts = ArrayList<SearchInfo>()
        
        val title = note.header.title
        if (!title.isNullOrEmpty()) {
            parts.add(SearchInfo(title, 1))
        }
        viewModel.dialogChannel.trySend(note)
        (viewModel.shareChannel.receive() as List<SearchInfo>?)?.let(parts::addAll)
        return parts
    }

}

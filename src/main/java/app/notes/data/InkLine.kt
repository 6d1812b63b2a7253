package app.notes.data

import com.motorola.stylus.note.NoteItem

/** Share-file hook of the database upgrade: the note keeps the share files it was saved with. */
class InkLine : suspend (NoteItem) -> Any? {
    /**
     * toList copies the list, so later changes to the header's list don't reach this result. It is
     * null when the header has none.
     */
    override suspend fun invoke(item: NoteItem): Any? = item.header.shareFiles?.toList()
}

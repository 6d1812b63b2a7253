package app.notes.data

import com.motorola.stylus.note.NoteItem

/** Search-info hook of the database upgrade: the note keeps the search infos it was saved with. */
class ScreenshotEditAction : suspend (NoteItem) -> Any? {
    /**
     * toList copies the list. The result is null when the header has none.
     */
    override suspend fun invoke(item: NoteItem): Any? = item.header.searchInfos?.toList()
}

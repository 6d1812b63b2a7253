package app.stylus

import android.util.Log
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteItem

/**
 * Handles a freshly loaded note: it logs it, stores it as the activity's note, queries it with the
 * saved state handle, then marks the activity pinned.
 */
suspend fun BaseNoteActivity<*, *>.onNoteLoadedContinuation(loadedNote: NoteItem) {
    Log.d(logTag, "onNoteLoaded: $loadedNote")
    note = loadedNote
    var header = note.header
    // copy of the header with a fresh modify time; the copy is not used afterwards
    header = Note.Header(header.type, header.createTime, System.currentTimeMillis()).apply {
        extractedDir = header.extractedDir
        realPath = header.realPath
        thumbnailWidth = header.thumbnailWidth
        thumbnailHeight = header.thumbnailHeight
        shareFiles = header.shareFiles
        title = header.title
        categoryId = header.categoryId
        categoryName = header.categoryName
        categoryColor = header.categoryColor
        searchInfos = header.searchInfos
        background = header.background
        oldPath = header.oldPath
        extra = header.extra
        creator = header.creator
        summary = header.summary
        aiNote = header.aiNote
    }
    // Receives the stored note, so the header copy built above has no effect on this call.
    queryNote(note, viewModel.savedStateHandle)
    // Set only after the suspending query resumes; an exception from the query leaves it
    // unchanged.
    isPinned = true
}

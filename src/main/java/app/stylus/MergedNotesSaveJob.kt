package app.stylus

import com.motorola.stylus.MergedNotesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Applies the draw mode [save] (true: the pen draws, false: it writes) to the merged note's bars.
 */
suspend fun MergedNotesActivity.mergedNotesSave(note: NoteStorage, save: Boolean) {
    withContext(Dispatchers.Main) { updateToolbarState() }
}

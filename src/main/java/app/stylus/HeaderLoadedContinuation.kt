package app.stylus

import android.util.Log
import com.motorola.stylus.note.Note

/**
 * Logs the loaded header, then loads its note with the view model's saved state handle.
 */
suspend fun BaseNoteActivity<*, *>.onHeaderLoadedContinuation(header: Note.Header) {
    Log.d(logTag, "onHeaderLoaded: $header")
    loadNoteForHeader(header, viewModel.savedStateHandle)
}

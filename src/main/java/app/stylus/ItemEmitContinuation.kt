package app.stylus

import com.motorola.stylus.note.NoteLayer
import com.motorola.stylus.note.NoteContent

/**
 * Saves this note content through the given layer's `saveNote2`.
 */
suspend fun NoteContent.emitItem(item: NoteLayer) {
    item.saveNote2(this)
}

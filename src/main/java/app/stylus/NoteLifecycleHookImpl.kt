/*
 * Implements NoteStorage by forwarding each call to a replaceable suspend hook, so callers can set
 * the behaviour of each operation at runtime. An unset hook makes the Unit-returning calls do
 * nothing and makes the value-returning calls yield null.
 */
package app.stylus

import android.graphics.Point
import com.motorola.stylus.note.NoteItem
import java.io.File

class NoteLifecycleHookImpl : NoteStorage {
    var beforeHook: (suspend (NoteItem) -> Unit)? = null
    var afterHook: (suspend (NoteItem) -> Any?)? = null
    var fileHook: (suspend (NoteItem, File) -> Unit)? = null
    var finishHook: (suspend (NoteItem) -> Unit)? = null
    var valueHook: (suspend (NoteItem) -> Any?)? = null
    var pointHook: (suspend (NoteItem, File) -> Point?)? = null

    override suspend fun deleteNote(item: NoteItem) {
        this.beforeHook?.invoke(item)
    }

    override suspend fun archiveNote(item: NoteItem): Any? {
        return this.afterHook?.invoke(item)
    }

    override suspend fun exportNoteToFile(item: NoteItem, file: File) {
        this.fileHook?.invoke(item, file)
    }

    override suspend fun saveNote2(item: NoteItem) {
        this.finishHook?.invoke(item)
    }

    override suspend fun loadNoteContent(item: NoteItem): Any? {
        return this.valueHook?.invoke(item)
    }

    /**
     * When pointHook is unset or returns null, a new Point() at 0,0 is returned, so the result is
     * never null.
     */
    override suspend fun importNoteFromFile(item: NoteItem, file: File): Point {
        return this.pointHook?.invoke(item, file) ?: Point()
    }
}

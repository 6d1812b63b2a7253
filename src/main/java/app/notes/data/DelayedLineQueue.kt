package app.notes.data

import android.content.Context
import com.motorola.stylus.manager.util.GroupProvider
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Before hook of the database upgrade: a note of an old category holds the category row's _id
 * (1..999); it is moved to that row's cat_id, the id the database keys categories by. A note
 * whose old category row is gone goes to the default category (-99).
 */
class DelayedLineQueue(private val header: Note.Header) : suspend (NoteItem) -> Unit, KoinComponent {
    override suspend fun invoke(item: NoteItem) {
        // The lookup is by the old _id held in categoryId, passed as a string argument.
        val cursor = get<Context>().contentResolver.query(
            GroupProvider.CONTENT_URI, arrayOf("cat_id", "_name"), "_id = ?", arrayOf(header.categoryId.toString()), null
        )
        // use closes the cursor on both paths, and also accepts a null cursor.
        cursor.use {
            // A null cursor, a missing row or a null cat_id each send the note to the default
            // category.
            if (it != null && it.moveToFirst() && !it.isNull(0)) {
                header.categoryId = it.getLong(0)
                header.categoryName = it.getString(1)
            } else {
                header.categoryId = -99L
                header.categoryName = null
            }
        }
    }
}

package database

import android.content.Context
import com.motorola.stylus.data.NoteDatabase

/**
 * Koin's holder of the note database.
 */
class NoteDatabaseManager(context: Context) {
    val database: NoteDatabase = NoteDatabase.getInstance(context)
}

package notes.data

import notes2.NoteCategory

/**
 * The DAO of the category table as the Kotlin callers see it; NoteDao implements it.
 */
interface CategoryDao {
    /** Every category, newest row first when descending. */
    suspend fun getCategories(descending: Boolean): List<NoteCategory>
}

package notes.data

import notes2.NoteMetaData

/**
 * The DAO of the note_metadata table as the Kotlin callers see it; NoteDao is its generated
 * implementation, whose Java methods with a trailing Continuation are these suspend functions.
 */
interface NoteMetaDataDao {
    /**
     * Returns the new row id, which SQLite assigns when the note's id is 0.
     */
    suspend fun insertWithCallable(item: NoteMetaData): Long

    /**
     * Returns the count of updated rows; 0 when no row has the note's id.
     */
    suspend fun updateWithCallable(item: NoteMetaData): Int

    /** Marks a synced note deleted; 0 when the note has no remote file. */
    suspend fun deleteByFileNameWithCallable(fileName: String): Int

    /** Removes the row of the file outright. */
    suspend fun deleteTempByFileNameWithCallable(fileName: String): Int

    suspend fun findByFileName(fileName: String?): NoteMetaData?

    fun findById(id: Int): NoteMetaData?

    /** Every note not marked deleted, newest id first when descending. */
    suspend fun queryNotes(descending: Boolean): List<NoteMetaData>

    suspend fun countNumberOfNoteMetadataInTable(): Int
}

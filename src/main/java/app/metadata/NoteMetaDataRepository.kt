/*
 * Wraps the note DAO so that metadata writes also notify observers. Each insert, update or delete
 * goes to the DAO first, then to notifyChanged. Both delete paths also remove a PNG with the
 * note's base name from the image directory. updateByFileName reads the stored row before it
 * updates.
 */
package app.metadata

import android.app.Application
import android.content.Context

import com.motorola.stylus.data.NoteDatabase
import com.motorola.stylus.note.NoteFileUtils

import java.io.File

import app.settings.Logger2

import app.files.FileNameUtils

import app.notes.data.NoteMetadataContract
import notes.data.CategoryDao
import notes.data.NoteDao
import notes2.NoteMetaData

class NoteMetaDataRepository(context: Application) {
    private val context: Context = context
    private val tag: String = "NoteMetaDataRepositoryImpl"
    private val dao: NoteDao =
        NoteDatabase.getInstance(context).noteDao()

    /** The DAO, for the manager's own queries. */
    val noteDao: NoteDao
        get() = dao

    /** The category table's DAO. */
    val categoryDao: CategoryDao
        get() = dao

    /**
     * The new row id is narrowed to Int for notifyChanged, so any positive id triggers a notify.
     */
    suspend fun insertNote(item: NoteMetaData): Long =
        dao.insertWithCallable(item).also { notifyChanged(it.toInt()) }

    suspend fun updateNote(item: NoteMetaData): Int =
        dao.updateWithCallable(item).also { notifyChanged(it) }

    /**
     * This uses the DAO's non-temp delete. The image file is removed even when no row matched.
     */
    suspend fun purgeByFileName(fileName: String): Int =
        dao.deleteByFileNameWithCallable(fileName).also { deleteImageFile(fileName); notifyChanged(it) }

    suspend fun deleteByFileName(fileName: String): Int =
        dao.deleteTempByFileNameWithCallable(fileName).also { deleteImageFile(fileName); notifyChanged(it) }

    private fun deleteImageFile(fileNameWithExtension: String) {
        if (fileNameWithExtension.isNotEmpty()) {
            File(NoteFileUtils.imageDir(), "${FileNameUtils.stripExtension(fileNameWithExtension)}.png")
                .takeIf { it.exists() }
                ?.delete()
        }
    }

    // Keeps the stored row's id and remote file id, then updates it with the new data.
    suspend fun updateByFileName(item: NoteMetaData, fileName: String): Long {
        // Returns -1 without writing when no row has this file name.
        val oldData = dao.findByFileName(fileName) ?: return -1
        Logger2.log(tag, "updateByFileName ${oldData.id} ${oldData.remoteFileId}")
        item.id = oldData.id
        item.remoteFileId = oldData.remoteFileId
        // The update's count is discarded, and callers get the stored id instead.
        updateNote(item)
        return oldData.id
    }

    fun findById(id: Int): NoteMetaData? = dao.findById(id)

    private fun notifyChanged(cnt: Int) {
        // A zero count, such as an update or delete that matched nothing, skips the notify.
        if (cnt > 0) {
            context.contentResolver.notifyChange(NoteMetadataContract.CONTENT_URI, null)
        }
    }
}

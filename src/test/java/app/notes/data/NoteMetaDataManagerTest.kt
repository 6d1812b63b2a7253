/*
 * Follows one checklist note's metadata row through NoteMetaDataManager: insert, an upsert after a
 * rename and category change, then markDeleted. Each step is checked directly against the DAO of
 * NoteMetaDataRepository, and both objects come from the Koin global context.
 */
package app.notes.data

import app.metadata.NoteMetaDataRepository
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoteMetaDataManagerTest {
    @Test
    fun metadataRowFollowsSaveRenameCategoryChangeAndDelete() = runBlocking {
        val manager = GlobalContext.get().get<NoteMetaDataManager>()
        val dao = GlobalContext.get().get<NoteMetaDataRepository>().noteDao
        val header = Note.Header(NoteType.CHECKLIST).apply {
            title = "shopping"
            realPath = "/notes/shopping.mntc"
        }
        manager.insertMetaData(header)
        // The row is found by the last segment of realPath, shopping.mntc, not by the full path.
        assertEquals("shopping", dao.findByFileName("shopping.mntc")!!.title)

        header.title = "groceries"
        header.categoryId = 7L
        // upsertNote updates the row already there for this file name instead of adding another.
        manager.upsertNote(header)
        val row = dao.findByFileName("shopping.mntc")!!
        assertEquals("groceries", row.title)
        assertEquals(7L, row.categoryId)

        manager.markDeleted("shopping.mntc")
        // After markDeleted, queryNotes(false) no longer returns the row.
        assertNull(dao.queryNotes(false).firstOrNull { it.fileName == "shopping.mntc" })
    }
}

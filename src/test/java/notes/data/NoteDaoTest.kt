package notes.data

import android.content.ContentValues
import com.motorola.stylus.data.NoteDatabase
import com.motorola.stylus.manager.util.GroupProvider
import kotlinx.coroutines.runBlocking
import notes2.NoteMetaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoteDaoTest {
    private val dao = NoteDatabase.getInstance(RuntimeEnvironment.getApplication()).noteDao()

    private fun note(fileName: String, remoteFileId: String? = null) =
        NoteMetaData(0, fileName, remoteFileId, 1, "title $fileName", 3L, 10, 20, 0, null, "text", null, null, "[]", 0, 0, 0, "me", null, 0)

    @Test
    fun savedRowIsReadBackAndUpdatedByFileName() = runBlocking {
        val id = dao.insertWithCallable(note("a.mntd"))
        val stored = dao.findByFileName("a.mntd")!!
        assertEquals(id, stored.id)
        assertEquals("title a.mntd", stored.title)
        assertEquals(3L, stored.categoryId)

        stored.title = "renamed"
        assertEquals(1, dao.updateWithCallable(stored))
        assertEquals("renamed", dao.queryNotes(true).single { it.fileName == "a.mntd" }.title)
    }

    @Test
    fun onlySyncedNotesAreMarkedDeletedAndHiddenFromTheList() = runBlocking {
        dao.insertWithCallable(note("local.mntt"))
        dao.insertWithCallable(note("synced.mntt", "remote-1"))

        assertEquals(0, dao.deleteByFileNameWithCallable("local.mntt"))
        assertEquals(1, dao.deleteByFileNameWithCallable("synced.mntt"))
        assertEquals(1, dao.findByFileName("synced.mntt")!!.deleted)
        val listed = dao.queryNotes(false).map { it.fileName }
        assertEquals(listOf("local.mntt"), listed.filter { it.endsWith(".mntt") })

        assertEquals(1, dao.deleteTempByFileNameWithCallable("local.mntt"))
        assertNull(dao.findByFileName("local.mntt"))
    }

    @Test
    fun notesAreListedNewestFirstWhenDescending() = runBlocking {
        val first = dao.insertWithCallable(note("one.mntc"))
        val second = dao.insertWithCallable(note("two.mntc"))
        assertEquals(second, dao.queryNotes(true).first().id)
        assertEquals(listOf(first, second), dao.queryNotes(false).map { it.id }.takeLast(2))
    }

    @Test
    fun theSyncReadsEveryCategoryAndTheNoteCount() = runBlocking {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        for ((name, catId) in listOf("Work" to 1000L, "Home" to 2000L)) {
            resolver.insert(GroupProvider.CONTENT_URI, ContentValues().apply {
                put("cat_id", catId)
                put("_name", name)
                put("_image_id", 2)
            })
        }
        val categories = dao.getCategories(true)
        assertEquals(listOf("Home", "Work"), categories.take(2).map { it.name })
        assertEquals(2000L, categories.first().catId)
        assertEquals(2, categories.first().imageId)

        val before = dao.countNumberOfNoteMetadataInTable()
        dao.insertWithCallable(note("counted.mntd"))
        assertEquals(before + 1, dao.countNumberOfNoteMetadataInTable())
    }
}

package notes.data

import com.motorola.stylus.data.NoteDatabase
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
}

package com.motorola.stylus.data

import android.content.ContentValues
import app.metadata.NoteMetaDataRepository
import app.notes.data.NoteMetaDataManager
import app.stylus.NoteLifecycleHookImpl
import app.stylus.NoteSaver
import com.motorola.stylus.manager.util.GroupProvider
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteType
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoteDBUpgradeWorkerTest {
    @Test
    fun noteOfAnOldCategoryMovesToTheCategorysDatabaseId() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // The old category table keys its rows by _id; the database keys categories by cat_id.
        val row = context.contentResolver.insert(GroupProvider.CONTENT_URI, ContentValues().apply {
            put("_name", "work")
            put("cat_id", 1234L)
        })!!
        val note = Note.Header(NoteType.CHECKLIST).apply {
            title = "old"
            categoryId = row.lastPathSegment!!.toLong()
            extractedDir = File(context.cacheDir, "old").apply { mkdirs() }.absolutePath
        }.create()
        NoteSaver("test", note, NoteLifecycleHookImpl()).save(true)

        // The worker's body (NoteDBUpgradeWorker.doWork runs it once); work-testing is not a
        // dependency, so the upgrade runs here directly.
        GlobalContext.get().get<NoteMetaDataManager>().upgradeToDb()

        val fileName = File(note.header.realPath!!).name
        val stored = GlobalContext.get().get<NoteMetaDataRepository>().noteDao.findByFileName(fileName)!!
        assertEquals(1234L, stored.categoryId)
        assertEquals(1234L, NoteMetaDataManager.readHeader(note.header.realPath!!)!!.categoryId)
    }
}

/*
 * Tests the note metadata upgrade that moves notes into the database. Each test saves notes
 * through NoteSaver with real folders under the cache directory and runs upgradeToDb on the
 * NoteMetaDataManager held by Koin. It then reads the results through NoteMetaDataRepository's
 * noteDao by file name. The first test checks that a note filed under an old category row's _id
 * ends up with that category's cat_id, both in the database and in its header. The second saves
 * three draw notes with different entries and checks that each is stored under its title and that
 * no path named like its .mntd file without the suffix remains.
 */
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
import org.junit.Assert.assertFalse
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

        // The DAO looks notes up by the file's name, not its full path.
        val fileName = File(note.header.realPath!!).name
        val stored = GlobalContext.get().get<NoteMetaDataRepository>().noteDao.findByFileName(fileName)!!
        assertEquals(1234L, stored.categoryId)
        // The header read back from the note's file must carry cat_id too, so both stores are
        // checked.
        assertEquals(1234L, NoteMetaDataManager.readHeader(note.header.realPath!!)!!.categoryId)
    }

    @Test
    fun legacyDrawNoteIsConvertedAndAConvertedOneKept() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Creates a folder named after the title and writes each listed file into it, using the
        // title as content. It then saves a DRAW note over that folder and returns the saved
        // note's path.
        suspend fun saveDraw(title: String, vararg files: String): String {
            val dir = File(context.cacheDir, title).apply { mkdirs() }
            files.forEach { File(dir, it).writeText(title) }
            val note = Note.Header(NoteType.DRAW).apply {
                this.title = title
                extractedDir = dir.absolutePath
            }.create()
            NoteSaver("test", note, NoteLifecycleHookImpl()).save(true)
            return note.header.realPath!!
        }
        // No .jiix entry: convertLegacyDraw unpacks and repacks it, engine pages (.iink) and all.
        // With one, the engine's page is not converted again.
        val legacy = saveDraw("legacy")
        val legacyPage = saveDraw("legacyPage", "page.iink")
        // This note has both a .iink and a .jiix entry, so per the comment above its page is not
        // converted again.
        val converted = saveDraw("converted", "page.iink", "page.jiix")

        GlobalContext.get().get<NoteMetaDataManager>().upgradeToDb()

        // Stripping .mntd gives the path beside each saved file; none of the three may exist after
        // the upgrade.
        assertFalse(File(legacy.removeSuffix(".mntd")).exists())
        assertFalse(File(legacyPage.removeSuffix(".mntd")).exists())
        assertFalse(File(converted.removeSuffix(".mntd")).exists())
        val dao = GlobalContext.get().get<NoteMetaDataRepository>().noteDao
        // Each note is found by its file name and keeps its title whichever conversion path it
        // took.
        assertEquals("legacy", dao.findByFileName(File(legacy).name)!!.title)
        assertEquals("legacyPage", dao.findByFileName(File(legacyPage).name)!!.title)
        assertEquals("converted", dao.findByFileName(File(converted).name)!!.title)
    }
}

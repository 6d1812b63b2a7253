/*
 * Checks that old note documents in the notes folder are rewritten as new note files and that the
 * old file is removed. A checklist keeps its to-do text, and a drawing whose history names an
 * unknown layer kind still converts with its title. Each test writes old.data, runs the
 * Koin-provided NoteConvertor and reads the header of the one new file.
 */
package app.convert

import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.checklist.ChecklistNote
import app.notes.data.NoteMetaDataManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoteConvertorTest {
    @Test
    fun oldChecklistDocumentIsConvertedIntoANoteFileWhenTheListsLoad() = runBlocking {
        val dir = NoteFileUtils.notesDir().apply { mkdirs() }
        // An old-format note: a document of basic info (type 3, a checklist) and its layer extras.
        val old = File(dir, "old.data")
        old.writeText(
            """{"basic":{"note_type":3,"tl":"old list"},"extra":[{"ly":13,"todo_list":[{"todo_content":"bread"}]}]}"""
        )
        val convertor = GlobalContext.get().get<NoteConvertor>()
        // The old file alone is enough for the convertor to report that a conversion is needed.
        assertTrue(convertor.getNeedToConvert2())

        convertor.runConversion()

        assertFalse(old.exists())
        // single fails if the conversion left no new file or more than one, so it also checks that
        // exactly one note came out.
        val converted = dir.listFiles()!!.single { it.name != "old.data" && it.isFile }
        val note = NoteMetaDataManager.readHeader(converted.absolutePath)!!.parse() as ChecklistNote
        assertEquals(listOf("bread"), note.todos.map { it.todoContent })
    }

    @Test
    fun oldDrawingWithASegmentOfALayerThisBuildLacksIsStillConverted() = runBlocking {
        val dir = NoteFileUtils.notesDir().apply { mkdirs() }
        // A version 5 drawing whose history holds a segment of a layer that no creator reads.
        val old = File(dir, "old.data")
        old.writeText(
            """{"basic":{"version":5,"note_type":0,"tl":"old drawing"},"stack_data":[{"stack_id":1,"done":[{"ly":99}]}]}"""
        )

        // Here the test only needs the conversion to get past the layer 99 segment without
        // failing.
        GlobalContext.get().get<NoteConvertor>().runConversion()

        assertFalse(old.exists())
        val converted = dir.listFiles()!!.single { it.name != "old.data" && it.isFile }
        assertEquals("old drawing", NoteMetaDataManager.readHeader(converted.absolutePath)!!.title)
    }
}

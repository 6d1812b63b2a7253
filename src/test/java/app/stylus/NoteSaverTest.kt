/*
 * Checks that a drawn stroke survives a save and a read back. The test builds a draw note in
 * memory holding one segment with a three-point line, saves it with NoteSaver, extracts the saved
 * file into a second cache folder and parses its data file with Gson. extractedDir is set before
 * the save. The read side then relies on the save having filled in realPath.
 */
package app.stylus

import app.stream.DoodleLine
import app.stream.DoodlePoint
import com.motorola.stylus.note.GsonProvider
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.doodle.stroke.DoodleSegment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NoteSaverTest {
    @Test
    fun aStrokeDrawnIsSavedIntoTheNoteFileAndReadBack() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val note = Note.Header(NoteType.DRAW).create() as NoteContent
        note.header.extractedDir = File(context.cacheDir, "edit").apply { mkdirs() }.absolutePath
        val line = DoodleLine()
        // The points have x values of 0, 10 and 20 at a fixed y of 20, which are exactly the
        // values, in that order, that the assertions at the end expect back.
        for (i in 0 until 3) line.addPoint(DoodlePoint.obtain().apply { x = 10f * i; y = 20f; pressure = 0.5f }, false)
        note.doodle.segments.add(DoodleSegment().apply { lines.add(line) })

        NoteSaver("test", note, NoteLifecycleHookImpl()).save(true)

        // realPath is read with !!, so the test fails at once if the save set no path.
        val saved = File(note.header.realPath!!)
        assertTrue(saved.isFile)
        val dir = File(context.cacheDir, "read").apply { mkdirs() }
        NoteFileUtils.extract(note.header, dir.absolutePath)
        // A default Header is built only to supply the dataFile name looked up inside the
        // extracted folder.
        val read = GsonProvider.get().fromJson(File(dir, Note.Header().dataFile).readText(), NoteContent::class.java)
        val points = read.doodle.segments.single().lines.single().points
        assertEquals(listOf(0f, 10f, 20f), points.map { it.x })
        assertEquals(20f, points.first().y)
    }
}

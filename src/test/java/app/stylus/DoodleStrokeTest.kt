package app.stylus

import android.view.InputDevice
import android.view.MotionEvent
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.GsonProvider
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.views.GalnoliaDoodleView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DoodleStrokeTest {
    private fun stylus(action: Int, time: Long, x: Float) = MotionEvent.obtain(
        0, time, action, 1,
        arrayOf(MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS }),
        arrayOf(MotionEvent.PointerCoords().apply { this.x = x; y = 40f; pressure = 0.5f }),
        0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_STYLUS, 0
    )

    /** A stylus stroke on the editor's doodle layer goes into the note's doodle page and its file. */
    @Test
    fun aStrokeDrawnOnTheDoodleLayerIsInTheSavedNote() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val surface = activity.findViewById<GalnoliaDoodleView>(R.id.doodle).getChildAt(0)
        surface.dispatchTouchEvent(stylus(MotionEvent.ACTION_DOWN, 0, 10f))
        for (i in 1..3) surface.dispatchTouchEvent(stylus(MotionEvent.ACTION_MOVE, 10L * i, 10f + 20 * i))
        surface.dispatchTouchEvent(stylus(MotionEvent.ACTION_UP, 40, 70f))
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()

        activity.saveNote3(false)
        ShadowLooper.idleMainLooper()
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()

        val dir = File(activity.cacheDir, "read").apply { mkdirs() }
        NoteFileUtils.extract((activity.note as NoteContent).header, dir.absolutePath)
        val read = GsonProvider.get().fromJson(File(dir, Note.Header().dataFile).readText(), NoteContent::class.java)
        val xs = read.doodle.segments.single().lines.single().points.map { it.x }
        assertEquals(10f, xs.first())
        assertEquals(70f, xs.last())
    }
}

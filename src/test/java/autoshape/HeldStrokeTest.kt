/*
 * Drives a whole auto-shape pass in the drawing editor. The shape setting is switched on and the
 * AI service host installed before the activity is built. A wobbly stroke is then drawn with
 * stylus events, held still, lifted, and the note saved and read back from its file. The host is
 * idled right after the pen goes down, and again after the hold, so the recognised shape can
 * replace the stroke before the lift. Short sleeps between looper idles give work done off the
 * main thread time to post back.
 */
package autoshape

import android.os.Looper
import android.view.MotionEvent
import app.settings2.SettingsPrefs
import com.motorola.aiservices.standin.AiServicesHost
import com.motorola.stylus.DrawNoteActivity
import app.stylus.stylusOnPage
import com.motorola.stylus.note.GsonProvider
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteFileUtils
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HeldStrokeTest {
    /** A wobbly stroke held still at its end is saved as the straight line shape recognition gives. */
    @Test
    fun aStrokeHeldAtItsEndBecomesTheRecognisedShape() {
        AiServicesHost.install()
        SettingsPrefs.setBoolean("settings_instant_note_auto_shape", true)
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        stylusOnPage(activity, MotionEvent.ACTION_DOWN, 0, 10f, 40f)
        AiServicesHost.idle() // the shape service binds while the pen is down
        // The moves run x from 60 to 210 in steps of 50, while y wobbles between 38 and 43 around
        // the start's 40.
        listOf(43f, 38f, 42f, 40f).forEachIndexed { i, y ->
            stylusOnPage(activity, MotionEvent.ACTION_MOVE, 10L * (i + 1), 60f + 50 * i, y)
        }
        // the pen stays still past the auto-shape pause; the recognised shape replaces the stroke
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        // Three rounds of idling, each followed by 50 ms of sleep, let the recognition call and
        // its reply complete.
        repeat(3) { AiServicesHost.idle(); Thread.sleep(50) }
        // The lift comes at 900 ms, after the 800 ms the pen was held still.
        stylusOnPage(activity, MotionEvent.ACTION_UP, 900, 210f, 40f)
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()

        activity.saveNote3(false)
        ShadowLooper.idleMainLooper()
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()

        val dir = File(activity.cacheDir, "read").apply { mkdirs() }
        NoteFileUtils.extract((activity.note as NoteContent).header, dir.absolutePath)
        val read = GsonProvider.get().fromJson(File(dir, Note.Header().dataFile).readText(), NoteContent::class.java)
        val points = read.doodle.segments.single().lines.single().points
        // Instead of the five wobbly samples drawn, the saved stroke holds the start and end at y
        // 40, with the end point repeated.
        assertEquals(listOf(10f to 40f, 210f to 40f, 210f to 40f), points.map { it.x to it.y })
    }
}

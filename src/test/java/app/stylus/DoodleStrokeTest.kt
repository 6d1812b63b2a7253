package app.stylus

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.checklist.waitUntil
import org.koin.core.context.GlobalContext
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.GsonProvider
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.ruler.RulerView
import com.motorola.stylus.views.GalnoliaDoodleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import app.draw.DrawLayerParent
import com.motorola.stylus.note.doodle.stroke.DoodleSegment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * A stylus event at ([x], [y]) of the editor's page, sent as a pen on the screen sends it: to the
 * activity's window, at the page's place in it.
 */
fun stylusOnPage(activity: android.app.Activity, action: Int, time: Long, x: Float, y: Float) {
    val at = IntArray(2).also { activity.findViewById<View>(R.id.doodle).getLocationInWindow(it) }
    activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(
        0, time, action, 1,
        arrayOf(MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS }),
        arrayOf(MotionEvent.PointerCoords().apply { this.x = at[0] + x; this.y = at[1] + y; pressure = 0.5f }),
        0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_STYLUS, 0
    ))
}

/** A finger's tap on [view], sent to its window (the activity's or a popup's) at the view's middle, as the screen sends it. */
fun tapOnScreen(view: View) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 50, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
    }
    ShadowLooper.idleMainLooper()
}

/** Picks the item of the editor's action bar menu with the [title]. */
fun menuClick(activity: DrawNoteActivity, title: String) {
    val menu = RoboMenu(activity).also { activity.onCreateOptionsMenu(it) }
    activity.onOptionsItemSelected((0 until menu.size()).map { menu.getItem(it) }.first { it.title == title })
}

/** Saves the editor's note and reads back its data file. */
fun savedNoteData(activity: DrawNoteActivity): String {
    activity.saveNote3(false)
    ShadowLooper.idleMainLooper()
    Thread.sleep(300)
    ShadowLooper.idleMainLooper()
    val dir = File(activity.cacheDir, "read").apply { deleteRecursively(); mkdirs() }
    NoteFileUtils.extract((activity.note as NoteContent).header, dir.absolutePath)
    return File(dir, Note.Header().dataFile).readText()
}

@RunWith(RobolectricTestRunner::class)
class DoodleStrokeTest {
    private fun drawStroke(activity: DrawNoteActivity, moves: Int = 3) {
        stylusOnPage(activity, MotionEvent.ACTION_DOWN, 0, 10f, 40f)
        for (i in 1..moves) stylusOnPage(activity, MotionEvent.ACTION_MOVE, 10L * i, 10f + 60f * i / moves, 40f)
        stylusOnPage(activity, MotionEvent.ACTION_UP, 10L * moves + 10, 70f, 40f)
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
    }

    private fun savedStrokes(activity: DrawNoteActivity): List<DoodleSegment> =
        GsonProvider.get().fromJson(savedNoteData(activity), NoteContent::class.java).doodle.segments

    /** A stylus stroke on the editor's doodle layer goes into the note's doodle page and its file. */
    @Test
    fun aStrokeDrawnOnTheDoodleLayerIsInTheSavedNote() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        drawStroke(activity)
        val xs = savedStrokes(activity).single().lines.single().points.map { it.x }
        assertEquals(10f, xs.first())
        assertEquals(70f, xs.last())
    }

    /** The bottom bar's eraser tool erases: its stroke is saved with the eraser's renderer over the pen's. */
    @Test
    fun theEraserToolsStrokeIsSavedAsAnErasure() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        drawStroke(activity)
        // the eraser's icon in the bottom bar: a first tap picks the tool, a second opens its panel, which makes it the tool drawn with
        val bar = activity.getNoteView().bottomToolBar
        val eraser = (bar.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(bar.items.indexOf(activity.findViewById<GalnoliaDoodleView>(R.id.doodle).layer!!.eraserBottomItem))!!
        repeat(2) { tapOnScreen(eraser.itemView) }
        drawStroke(activity)
        assertEquals(listOf(1, 3), savedStrokes(activity).map { it.lines.single().rendererInfo.type })
    }

    /** An event of the pens with [ids] side by side on the page, as the screen sends it. */
    private fun pensOnPage(activity: DrawNoteActivity, action: Int, time: Long, ids: List<Int>, flags: Int = 0) {
        val at = IntArray(2).also { activity.findViewById<View>(R.id.doodle).getLocationInWindow(it) }
        val pens = ids.map { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_STYLUS } }
        val coords = ids.map { MotionEvent.PointerCoords().apply { x = at[0] + 10f + 100f * it; y = at[1] + 40f; pressure = 0.5f } }
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(
            0, time, action, ids.size, pens.toTypedArray(), coords.toTypedArray(), 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_STYLUS, flags
        ))
    }

    /** A pointer lifted as a palm in a gesture that is then cancelled doesn't block the next stroke. */
    @Test
    fun aStrokeAfterACancelledPalmGestureIsSaved() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        pensOnPage(activity, MotionEvent.ACTION_DOWN, 0, listOf(0))
        pensOnPage(activity, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, listOf(0, 1))
        pensOnPage(activity, MotionEvent.ACTION_POINTER_UP, 20, listOf(0, 1), MotionEvent.FLAG_CANCELED)
        pensOnPage(activity, MotionEvent.ACTION_CANCEL, 30, listOf(1))
        ShadowLooper.idleMainLooper()
        drawStroke(activity)
        assertEquals(1, savedStrokes(activity).size)
    }

    /** Undo in the editor's action bar takes the stroke out of the saved note, redo puts it back. */
    @Test
    fun undoAndRedoFromTheEditorsMenu() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        drawStroke(activity)
        menuClick(activity, "undo doodle")
        assertEquals(0, savedStrokes(activity).size)
        menuClick(activity, "redo doodle")
        assertEquals(1, savedStrokes(activity).size)
    }

    /** Share in the editor's menu hands the picture of the edited page to the share sheet. */
    @Test
    fun shareFromTheEditorsMenuSendsThePagesPicture() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        drawStroke(activity)
        menuClick(activity, activity.getString(R.string.share))
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val picture = activity.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!.use { it.readBytes() }
        assertTrue(picture.isNotEmpty())
    }

    /** Delete in the editor's menu, confirmed, takes the saved note out of the list and closes the editor. */
    @Test
    fun deleteFromTheEditorsMenuRemovesTheSavedNote() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        drawStroke(activity)
        savedStrokes(activity)
        val repository = GlobalContext.get().get<NoteEventListener>() as NoteRepositoryImpl
        waitUntil("the saved note") { repository.getAllHeadersSorted().isNotEmpty() }
        menuClick(activity, activity.getString(R.string.delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the note deleted") { repository.getAllHeadersSorted().isEmpty() && activity.isFinishing }
    }

    /** Two fingers turning the ruler slowly across the level turn it as far as they turn, without snapping it. */
    @Test
    fun twoFingersTurningTheRulerSlowlyAcrossTheLevelTurnItAsFar() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        val ruler = activity.findViewById<RulerView>(R.id.ruler).apply { visibility = View.VISIBLE }
        ShadowLooper.idleMainLooper()
        val at = IntArray(2).also { ruler.getLocationInWindow(it) }
        val x = at[0] + ruler.width / 2f
        val y = at[1] + ruler.height / 2f
        // the first finger on the ruler's middle, the second 200 px to its left at [dy] below it
        fun fingers(action: Int, dy: Float?) = activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(
            0, 0, action, if (dy == null) 1 else 2,
            Array(2) { i -> MotionEvent.PointerProperties().apply { id = i; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(2) { i -> MotionEvent.PointerCoords().apply { this.x = x - 200f * i; this.y = y + i * (dy ?: 0f); pressure = 0.5f } },
            0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0
        ))
        fingers(MotionEvent.ACTION_DOWN, null)
        fingers(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), -7f)
        Thread.sleep(1000)
        fingers(MotionEvent.ACTION_MOVE, 7f)
        fingers(MotionEvent.ACTION_MOVE, 6f)
        // the fresh ruler lies at 45 degrees; the fingers' line turned from atan(7 / 200) to -atan(6 / 200)
        val values = FloatArray(9).also { ruler.matrix.getValues(it) }
        assertEquals(45.0 - Math.toDegrees(Math.atan(7 / 200.0) + Math.atan(6 / 200.0)), -Math.toDegrees(Math.atan2(values[1].toDouble(), values[0].toDouble())), 0.1)
    }

    /** A long stylus stroke shows the hang-in-air tip once; closing the editor lets go of its layers. */
    @Test
    fun aLongStrokeShowsTheHangInAirTipAndTheEditorCloses() {
        val controller = Robolectric.buildActivity(DrawNoteActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        drawStroke(controller.get(), 70)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val parent = controller.get().getNoteView().getLayer() as DrawLayerParent
        controller.pause().stop().destroy()
        assertTrue(parent.released.get())
    }
}

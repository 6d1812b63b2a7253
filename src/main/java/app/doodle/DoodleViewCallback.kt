package app.doodle

import android.graphics.Canvas
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.SavedStateHandle
import app.paper.PaperChangeListener
import com.galnolia.penengine.sdk.operate.touch.ShapeRecognizeParams
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteCanvasContext
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.NoteSegment
import java.io.File

/**
 * What the doodle view and the editor ask of the doodle layer drawn into it: its touches, its
 * content and bounds, its steps of loading and saving a note, undo and redo, and its tools.
 */
interface DoodleViewCallback : PaperChangeListener {
    /** The shape recognition that the engine applies to finished strokes; null: none. */
    var shapeRecognizeParams: ShapeRecognizeParams?

    /** True when the touch was taken: [event1] as the view got it, [event2] in content space. */
    fun interceptDrawEvent(event1: MotionEvent, event2: MotionEvent): Boolean

    /**
     * A layer may be empty and still not blank, or the reverse; the interface keeps the two checks
     * apart.
     */
    fun isEmpty(): Boolean

    fun isBlank(): Boolean

    /** True for a layer that keeps its strokes as a bitmap rather than in the engine. */
    fun isBitmapLayer(): Boolean

    fun contentBounds(): RectF

    fun drawOnCanvas(canvas: Canvas, noteRenderMode: NoteCanvasContext)

    /**
     * These loading and saving steps suspend, and the interface fixes no result type for them.
     */
    suspend fun restorePenState(header: Note.Header, savedState: SavedStateHandle): Any?

    suspend fun onNoteLoaded(content: NoteItem, mapping: SavedStateHandle): Any?

    suspend fun prepareSave(content: NoteItem): Any?

    suspend fun measureContent(content: NoteItem, lastState: File): Any?

    suspend fun onSave(content: NoteItem, file: File): Any?

    suspend fun onNoteUnload(content: NoteItem): Any?

    fun undo(cm: NoteSegment, record: Boolean)

    /**
     * Unlike undo, redo takes no record flag.
     */
    fun redo(cm: NoteSegment)

    /** The layer's tools for the bottom tool bar. */
    fun bottomItems(): List<Any>

    fun onBack(): Boolean

    fun onSaveInstanceState(outState: Bundle)

    fun onDispose()
}

/*
 * Draws a horizontal and a vertical scrollbar over a note as a passive layer that holds no
 * content, reports itself blank and empty, and consumes no touch or gesture input; its editing,
 * loading and export hooks do nothing. A Scrollbars helper owns the one drawable both bars share,
 * plus the view size, content rectangle and bar rectangles. setBounds and transform let the base
 * class move the layer first and then call update(), so the next draw() reads the refreshed
 * geometry. draw() sets range and bounds on the shared drawable and draws it, once per bar.
 */
package app.note.scroll

import android.graphics.Canvas
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import app.paper.Paper
import com.motorola.stylus.note.NoteLayer
import com.motorola.stylus.note.SharedRects

import androidx.lifecycle.SavedStateHandle

import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.Note.Header
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteRecorder
import com.motorola.stylus.note.NoteCanvasContext
import com.motorola.stylus.note.NoteLayerOwner
import com.motorola.stylus.note.NoteHost
import com.motorola.stylus.note.scrollbar.DrawScrollbarsView
import com.motorola.stylus.note.NoteSegment as NoteChange
import com.motorola.stylus.note.NoteItem
import app.draw.DrawLayer
import app.draw.DrawLayerParent2 as IDrawLayerParent

import java.io.File

import kotlin.math.max

import org.koin.core.component.KoinComponent

import ext.findActivity

/**
 * The fixed number 12 is passed to NoteHost and also returned by id. layerParent supplies the
 * content width and height and is returned as this layer's parent.
 */
class DrawScrollbarsLayer(
    layerOwner: DrawScrollbarsView,
    private val layerParent: IDrawLayerParent
) :
    NoteHost(layerOwner, 12), DrawLayer, KoinComponent {
    /**
     * Exposes the owner as a NoteLayerOwner while the constructor parameter stays a
     * DrawScrollbarsView; draw() casts the scrollbars' layer owner back to DrawScrollbarsView to
     * read its padding values.
     */
    val layerOwner: NoteLayerOwner = layerOwner
    private val scrollbars: Scrollbars

    init {
        scrollbars = Scrollbars(this)
        // The color is resolved against the owner context's theme and tinted once onto the single
        // drawable, so both bars share it.
        val color = layerOwner.requireContext.resources.getColor(
            R.color.draw_note_scroll_bar,
            layerOwner.requireContext.theme
        )
        scrollbars.drawable.setTint(color)
    }

    /**
     * Returned by both getRect and getLayerRect; this class never writes to it, so it stays an
     * empty rectangle unless a caller changes the returned instance.
     */
    private val bounds = RectF()
    override fun isBlank(): Boolean = true
    override fun isEmpty(): Boolean = true
    override fun getRect(): RectF = bounds
    val id: Int
        get() = 12
    override fun getChildren(): List<NoteItem>? = null

    override fun applyAction(change: NoteChange) {
    }

    override suspend fun deleteNote(content: NoteItem) {}

    override suspend fun exportNoteToFile(content: NoteItem, file: File) {}

    override fun applyTransform(change: NoteChange, reverse: Boolean) {}

    override fun isSelected(): Boolean {
        return false
    }

    override suspend fun loadNoteContent(content: NoteItem): Any? {
        return null
    }

    override suspend fun loadNoteForHeader(header: Header, callback: SavedStateHandle) {}

    override fun release() {}

    override fun writeSegments(recorder: NoteRecorder, content: NoteContent) {}

    override suspend fun queryNote(
        content: NoteItem,
        callback: SavedStateHandle
    ) {
    }

    /**
     * For unlimited-canvas notes the given top is replaced by the owner's frameHeight before the
     * base class stores the bounds; other note types keep it. The owner's context must resolve to
     * a DrawNoteActivity for the cast to succeed. update() runs last so the scrollbars see the new
     * bounds.
     */
    override fun setBounds(left: Int, top: Int, right: Int, height: Int) {
        var top1 = top
        val layerOwner = layerOwner
        val noteViewModel = (findActivity(layerOwner.requireContext) as DrawNoteActivity).viewModel
        if (noteViewModel.noteType == NoteType.UNLIMITEDCANVAS) {
            top1 = layerOwner.frameHeight
        }
        super.setBounds(left, top1, right, height)
        scrollbars.update()
    }

    override fun getLayerParent(): IDrawLayerParent {
        return layerParent
    }

    /**
     * A zero extent on the drawable skips both bars. Otherwise each pass works out how far the
     * content overflows the view on its axis, sets the drawable's range, places it in that axis's
     * rectangle and draws it.
     */
    override fun draw(canvas: Canvas, context: NoteCanvasContext) {
        val scrollbars = scrollbars
        val drawable = scrollbars.drawable
        if (drawable.extent == 0) {
            return
        }
        val viewSize = scrollbars.viewSize
        val width = viewSize.x
        val contentRect = scrollbars.contentRect
        val left1 = contentRect.left
        // how far the content reaches past the visible area
        val outOfBoundsRight = if (left1 < 0) {
            -left1
        } else {
            val right = contentRect.right
            if (right > width) right - width else 0
        }
        // The range is the view width plus the overflow, and the second argument is the content's
        // left edge clamped at 0. Example: width 1000, content left -300, right 1000 gives
        // overflow 300, range 1300, offset 0 and content width 1300. A negative left wins, so only
        // one side's overflow is counted. The flag is false here and true in the vertical pass.
        drawable.setRange(width + outOfBoundsRight, max(left1, 0), contentRect.width(), false)

        val overScrollSize = scrollbars.overScrollSize
        val layer = scrollbars.layer
        val padding = scrollbars.padding
        val alignEnd = scrollbars.alignEnd
        // horizontalBounds belongs to Scrollbars and is overwritten in place by rect.set on every
        // draw.
        var rect = scrollbars.horizontalBounds
        // alignEnd moves the horizontal bar's padding allowance to the start side and places the
        // vertical bar at the start edge instead of the end.
        if (alignEnd) {
            val widthPaddingEnd = (layer.layerOwner as DrawScrollbarsView).widthPaddingEnd + padding
            // In both branches the bar is a strip one padding tall sitting on the bottom padding.
            // For example, with overScrollSize.y 2000, padding 12 and widthPaddingBottom 40, top
            // is 1948 and bottom is 1960.
            val y = overScrollSize.y - padding
            val view = layer.layerOwner as DrawScrollbarsView
            rect.set(
                widthPaddingEnd,
                y - view.widthPaddingBottom,
                overScrollSize.x - view.widthPaddingStart,
                overScrollSize.y - view.widthPaddingBottom
            )
        } else {
            val widthPaddingStart = (layer.layerOwner as DrawScrollbarsView).widthPaddingStart
            val y = overScrollSize.y - padding
            val view = layer.layerOwner as DrawScrollbarsView
            rect.set(
                widthPaddingStart,
                y - view.widthPaddingBottom,
                overScrollSize.x - padding - view.widthPaddingEnd,
                overScrollSize.y - view.widthPaddingBottom
            )
        }
        // One drawable serves both bars, so its range and bounds must be set right before each
        // draw call; the vertical pass below overwrites both.
        drawable.setBounds(rect)
        drawable.draw(canvas)

        val height = viewSize.y
        val top = contentRect.top
        // Same overflow rule vertically: content above the view counts its hidden top, otherwise
        // the part that reaches below the view's height counts.
        val outOfBoundsBottom = if (top < 0) {
            -top
        } else {
            val bottom = contentRect.bottom
            if (bottom > height) bottom - height else 0
        }
        drawable.setRange(height + outOfBoundsBottom, max(top, 0), contentRect.height(), true)
        rect = scrollbars.verticalBounds
        // With alignEnd the vertical bar runs from heightPaddingEnd to heightPaddingEnd + padding
        // at the start edge. Otherwise it ends heightPaddingEnd short of overScrollSize.x and is
        // one padding wide: x 1080, padding 12 and heightPaddingEnd 8 give left 1060 and right
        // 1072. Both stop padding + heightPaddingBottom above the bottom, clear of the horizontal
        // strip.
        if (alignEnd) {
            val heightPaddingEnd = (layer.layerOwner as DrawScrollbarsView).heightPaddingEnd
            val view = layer.layerOwner as DrawScrollbarsView
            rect.set(
                heightPaddingEnd,
                view.heightPaddingTop,
                view.heightPaddingEnd + padding,
                overScrollSize.y - padding - view.heightPaddingBottom
            )
        } else {
            val x = overScrollSize.x - padding
            val left = x - (layer.layerOwner as DrawScrollbarsView).heightPaddingEnd
            val view = layer.layerOwner as DrawScrollbarsView
            rect.set(
                left,
                view.heightPaddingTop,
                overScrollSize.x - view.heightPaddingEnd,
                overScrollSize.y - padding - view.heightPaddingBottom
            )
        }
        drawable.setBounds(rect)
        drawable.draw(canvas)
    }

    /**
     * This callback and the other gesture and touch callbacks below return false, so input is
     * never consumed here.
     */
    override fun onFling(
        event1: MotionEvent,
        event2: MotionEvent?
    ): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent, event2: MotionEvent?): Boolean {
        return false
    }

    override fun onScroll(
        event1: MotionEvent,
        event2: MotionEvent?,
    ): Boolean {
        return false
    }

    override fun getItems(): List<Any?> = emptyList()

    override fun getLayerIndex(): Int = 0

    override fun getPosition(): Int = Int.MAX_VALUE

    override fun getLayerRect(): RectF = bounds

    override fun getSize(): Int = 0

    /**
     * Content size comes from the parent layer; this layer has no items to measure.
     */
    override fun getContentWidth(): Int = layerParent.contentWidth

    override fun getContentHeight(): Int = layerParent.contentHeight

    override fun isEditable(): Boolean = false

    override fun setSelected(z: Boolean) {}

    override fun onDestroy() {}

    override fun onRestoreInstanceState(bundle: Bundle?) {}

    override fun onSaveInstanceState(bundle: Bundle?) {}

    override fun onTouchEvent(motionEvent: MotionEvent?): Boolean = false

    override fun onTouchEvent2(event: MotionEvent): Boolean = false

    override fun onDown(event: MotionEvent?): Boolean = false

    /**
     * The rectangle is ignored and the layer itself is returned as the SharedRects.
     */
    override fun union(rectF: RectF?): SharedRects = this

    override fun onPaperChanged(paper: Paper?) {}

    /** Layers are ordered by their type. */
    override fun compareTo(other: Any?): Int = getLayerType().compareTo((other as NoteLayer).getLayerType())

    override fun trigger() {}

    /**
     * The base class applies the transform first; update() then recomputes the scrollbar geometry
     * from the result.
     */
    override fun transform(rect: RectF, overScrollRect: RectF, mask: Int) {
        super.transform(rect, overScrollRect, mask)
        val scrollbars = scrollbars
        scrollbars.update()
    }
}

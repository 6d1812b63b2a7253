package itemtouch

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/**
 * The drag helper's state as its auto-scroll (com.motorola.stylus.note.checklist.DispatchRunnable
 * kind 3) reads it: the row being dragged, where it started, how far it moved, and the list it is
 * dragged in. (The app's changed copy of RecyclerView's ItemTouchHelper, which this stood for, is
 * not in the tree, and nothing creates one.)
 */
abstract class ItemTouchController(@JvmField val recyclerView: RecyclerView, @JvmField val callback: Callback) {
    /**
     * Starts as null, so every reader must allow for no row being dragged.
     */
    @JvmField var selected: RecyclerView.ViewHolder? = null
    @JvmField var selectedStartX = 0f
    @JvmField var selectedStartY = 0f
    /**
     * Offsets from selectedStartX and selectedStartY, in pixels; the row's position is the start
     * plus the offset.
     */
    @JvmField var dx = 0f
    @JvmField var dy = 0f
    /**
     * Starts at Long.MIN_VALUE rather than 0.
     */
    @JvmField var dragScrollStartTime = Long.MIN_VALUE
    @JvmField var tmpRect: Rect? = null

    /** Moves the dragged row over the row it now covers. */
    abstract fun moveIfNeeded(viewHolder: RecyclerView.ViewHolder)

    interface Callback {
        /** How far to scroll for a row [outOfBounds] pixels past the list's edge, [msSinceStart] into the scroll. */
        fun interpolateScroll(recyclerView: RecyclerView, viewSize: Int, outOfBounds: Int, msSinceStart: Long): Int
    }

    companion object {
        /**
         * Gives Java callers a static entry to the abstract move.
         */
        @JvmStatic
        fun moveIfNeeded(helper: ItemTouchController, viewHolder: RecyclerView.ViewHolder) = helper.moveIfNeeded(viewHolder)
    }
}

package app.note.scroll

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import com.motorola.stylus.note.scrollbar.DrawScrollbarsView

/**
 * The geometry of a note's two scroll bars, taken from [layer]: [viewSize] is the content's size,
 * [contentRect] the part of it shown (both in content pixels), [overScrollSize] the size of the
 * view the bars are drawn in; [padding] is a bar's thickness, [alignEnd] puts the vertical bar at
 * the start edge (right-to-left layouts).
 */
class Scrollbars(val layer: DrawScrollbarsLayer) {
    val drawable = ScrollbarDrawable()
    val viewSize = Point()
    val contentRect = Rect()
    val overScrollSize = Point()
    val horizontalBounds = Rect()
    val verticalBounds = Rect()
    /**
     * Four dp in pixels, truncated toward zero: at density 2.75 this is 11.
     */
    val padding: Int
        get() = (4 * layer.layerOwner.requireContext.resources.displayMetrics.density).toInt()
    val alignEnd: Boolean
        get() = (layer.layerOwner as DrawScrollbarsView).layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** Takes the content size and the shown part anew, after a resize, scroll or zoom. */
    fun update() {
        val parent = layer.getLayerParent()
        viewSize.set(parent.contentWidth, parent.contentHeight)
        val shown = layer.visibleRect
        // The shown rect is truncated to whole content pixels.
        contentRect.set(shown.left.toInt(), shown.top.toInt(), shown.right.toInt(), shown.bottom.toInt())
        overScrollSize.set(layer.layerOwner.frameWidth, layer.layerOwner.frameHeight)
        // Only the vertical bar's range is set here. The range is the content height, the offset
        // is the shown top, and the extent is the shown height.
        drawable.setRange(viewSize.y, contentRect.top, contentRect.height(), true)
        // The owner view is redrawn so the thumb follows the new range.
        layer.layerOwner.asView.invalidate()
    }
}

package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing around each note card of a list: [startSpacing] and [endSpacing] on the sides (swapped
 * for right-to-left layouts), [topSpacing] and [bottomSpacing] above and below.
 */
open class ListItemDecoration(
    @JvmField val startSpacing: Int,
    @JvmField val topSpacing: Int,
    @JvmField val endSpacing: Int,
    @JvmField val bottomSpacing: Int,
) : RecyclerView.ItemDecoration() {
    /**
     * Not read from the RecyclerView: callers set it, and LTR holds until they do.
     */
    private var layoutDirection = View.LAYOUT_DIRECTION_LTR

    fun setLayoutDirection(direction: Int) {
        layoutDirection = direction
    }

    /** Whether the spacing applies now; the grid's applies only while the grid is shown. */
    open fun isActive(): Boolean = true

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!isActive()) {
            // Cleared so an inactive decoration adds no spacing.
            outRect.setEmpty()
            return
        }
        val rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        // For example, start 8 and end 16 in RTL give left 16 and right 8.
        outRect.set(if (rtl) endSpacing else startSpacing, topSpacing, if (rtl) startSpacing else endSpacing, bottomSpacing)
    }

    fun attachTo(recyclerView: RecyclerView) {
        // Adding it twice adds the spacing twice.
        recyclerView.addItemDecoration(this)
    }
}

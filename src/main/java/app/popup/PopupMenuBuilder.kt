/*
 * Items collected with addItem, in order, become text views in a horizontal row when build runs.
 * Each click hands the same popup to its action, so an action can dismiss it. The popup is then
 * sized to the row's measured size.
 */
package app.popup

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Builds a small popup menu: one row of text items, each running its action with the popup.
 * The argument is the popup's elevation in dp.
 */
class PopupMenuBuilder(private val elevationDp: Int) {
    private val items = ArrayList<Pair<Int, (PopupWindow) -> Unit>>()

    fun addItem(@StringRes title: Int, action: (PopupWindow) -> Unit): PopupMenuBuilder {
        items.add(title to action)
        return this
    }

    fun build(context: Context): PopupWindow {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.setBackgroundColor(Color.WHITE)
        val popup = PopupWindow(
            row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        for ((title, action) in items) {
            val item = TextView(context)
            // The padding is 12 dp on every side, converted to pixels; for example, 36 px at
            // density 3.
            val padding = (12 * context.resources.displayMetrics.density).toInt()
            item.setPadding(padding, padding, padding, padding)
            item.setTextColor(Color.BLACK)
            item.setText(title)
            item.setOnClickListener { action(popup) }
            row.addView(item)
        }
        popup.elevation = elevationDp * context.resources.displayMetrics.density
        // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the row's natural size
        // rather than the WRAP_CONTENT given to the popup above.
        row.measure(0, 0)
        popup.width = row.measuredWidth
        popup.height = row.measuredHeight
        return popup
    }
}

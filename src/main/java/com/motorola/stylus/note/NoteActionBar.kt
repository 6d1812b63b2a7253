package com.motorola.stylus.note

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.ActionItem
import app.ui.ActionPosition
import com.motorola.stylus.R

/**
 * A note screen's action bar: the items placed at the start, the title (R.id.title), then the
 * other items. Each item shows as a button with its icon (its title when it has none) and runs
 * its action when clicked.
 */
class NoteActionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Kept in a field so that setup can add the same title view back after it removes all views.
     */
    private val title = TextView(context).apply {
        id = R.id.title
        gravity = Gravity.CENTER_VERTICAL
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // A width of 0 with weight 1 gives the title all the room the buttons leave.
        addView(title, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    /** The items the bar shows, as [setup] was given them. */
    val items = ArrayList<ActionItem>()

    /** Shows [items] in the bar in place of any shown before. */
    fun setup(items: List<ActionItem>) {
        this.items.clear()
        this.items.addAll(items)
        // This removes the title as well. It is added back between the start items and the others.
        removeAllViews()
        val start = items.filter { it.getVisibility() == ActionPosition.Start }
        start.forEach { addView(buttonFor(it)) }
        addView(title, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        items.filter { it.getVisibility() != ActionPosition.Start }.forEach { addView(buttonFor(it)) }
    }

    private fun buttonFor(item: ActionItem): View {
        val button = if (item.getIconRes() != 0) {
            ImageButton(context).apply { setImageResource(item.getIconRes()) }
        } else {
            TextView(context).apply {
                // An item without a title resource shows its plain title instead.
                text = if (item.getTitleRes() != 0) context.getString(item.getTitleRes()) else item.getTitle()
            }
        }
        val refresh = {
            button.visibility = if (item.isVisible()) View.VISIBLE else View.GONE
            button.isEnabled = item.isEnabled()
        }
        refresh()
        // Each setup replaces the item's listener, so only the newest button follows the item's
        // changes.
        item.onChanged = refresh
        button.contentDescription = item.getTitle()
        // The click handler receives the item itself.
        button.setOnClickListener { item.onClick(item) }
        return button
    }
}

package com.motorola.stylus.note.menu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.aicore.ActionClickListener
import app.common.IconLoader
import app.ui.FocusedIconViewHolder
import app.ui.ToolBarHost
import com.motorola.stylus.R

/**
 * The editor's bottom tool bar: one icon a tool (pen, eraser, lasso, picture ...), whose click
 * (ActionClickListener kind 3) checks the tool; its colours follow the paper ([theme], [applyTheme]).
 */
class BottomToolBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /** The bar's background colour on each kind of paper. */
    class Theme(
        @JvmField val blankDark: Int,
        @JvmField val blankLight: Int,
        @JvmField val normalDark: Int,
        @JvmField val normalLight: Int,
    )

    /**
     * The colours are read once, when the bar is built.
     */
    @JvmField
    val theme = Theme(
        ContextCompat.getColor(context, R.color.bottom_bar_blank_dark),
        ContextCompat.getColor(context, R.color.bottom_bar_blank_light),
        ContextCompat.getColor(context, R.color.bottom_bar_normal_dark),
        ContextCompat.getColor(context, R.color.bottom_bar_normal_light),
    )

    /** The tools shown, in order. */
    val items: MutableList<Any> = ArrayList()

    /** Told when the bar is expanded or collapsed. */
    var onExpandChangeListener: ((Boolean) -> Unit)? = null

    /** Whether one focusable tool stays checked at all times (a draw mode). */
    var alwaysHasFocusItem = false
        private set

    private val list = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    val mFavoritesAdapter = object : RecyclerView.Adapter<FocusedIconViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FocusedIconViewHolder =
            FocusedIconViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bottom_tool_bar, parent, false))

        override fun onBindViewHolder(holder: FocusedIconViewHolder, position: Int) {
            // Every item must be a ToolBarHost; any other type fails this cast at bind time.
            val item = items[position] as ToolBarHost
            IconLoader.bindIcon(holder.iconView as ImageView, item)
            // A new listener on each bind, so a recycled holder acts on the item it now shows.
            holder.itemView.setOnClickListener(ActionClickListener(item, holder.itemView, holder, this@BottomToolBar, 3))
        }
    }

    init {
        list.adapter = mFavoritesAdapter
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** The tools as the click handler compares them. */
    fun hostItems(): List<Any> = items

    /** Shows [tools] in place of the bar's current ones. */
    fun setup(tools: List<*>) {
        items.clear()
        // Nulls in tools are dropped, so positions count only the tools shown.
        tools.filterNotNullTo(items)
        mFavoritesAdapter.notifyDataSetChanged()
        // A new tool set always starts collapsed: the listener is told false.
        onExpandChangeListener?.invoke(false)
    }

    fun setAlwaysHasFocusItem(always: Boolean) {
        alwaysHasFocusItem = always
        // Every tool is bound again after the rule changes.
        mFavoritesAdapter.notifyDataSetChanged()
    }

    /** Shows the bar's first-use tip above it in [root]; [onShown] runs once it is shown. */
    fun showTip(root: ViewGroup, onShown: () -> Unit) {
        val tip = TextView(context).apply { setText(R.string.bottom_bar_tip) }
        // The popup anchors below the bar, so moving it up twice the bar's height puts it above; a
        // 100 px bar gives a y offset of -200.
        PopupWindow(tip, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true)
            .showAsDropDown(this, 0, -height * 2)
        // onShown runs right after showAsDropDown returns.
        onShown()
    }

    companion object {
        /** Colours [bar] as the paper asks ([Theme]'s values). */
        @JvmStatic
        fun applyTheme(bar: BottomToolBar, color: Int) {
            // Only the background changes; the caller picks one of theme's colours for the paper.
            bar.setBackgroundColor(color)
        }
    }
}

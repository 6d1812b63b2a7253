/*
 * Pen picker panel for a rotating menu. The constructor inflates the pen list, keeps each child as
 * a CalnoFenRendererIcon in icons, attaches select and click listeners to each one, and marks
 * exactly one of six pen icons selected from a stored preference. Later, its GravityAware override
 * resizes the rounded background and switches the list between a horizontal row for bottom gravity
 * and a vertical column for every other gravity.
 */
package app.calnofen

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.forEach
import q8.DiffCallback
import app.ui.clicks2.ActionClickListener
import com.motorola.live.message.livemsg.menu.CalnoFenRendererIcon
import com.motorola.live.message.note.widget.RoundCornerFrameLayout
import java.util.ArrayList
import java.util.function.Consumer
import listener.MultiplexCallback
import live.LivePrefs as SharedPrefs
import live.renderer.RendererFactory
import com.motorola.stylus.R

class PenMenuLayout(context: Context, val rendererFactory: RendererFactory, val callback: MultiplexCallback) :
    FrameLayout(context), GravityAware {
    /**
     * BOTTOM gives the background full width with the pen menu size as height. LEFT and RIGHT both
     * give a column that is that size wide and full height. Any other gravity keeps the old size
     * but still reassigns the params.
     */
    override fun onOrientationChanged(gravity: Int) {
        val bgView = findViewById<RoundCornerFrameLayout>(R.id.live_msg_sub_menu_bg_frame)
        val size = context.resources.getDimensionPixelSize(R.dimen.live_msg_pen_menu_size)
        val fl = bgView.layoutParams
        when (gravity) {
            Gravity.BOTTOM -> {
                fl.run {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = size
                }
            }

            Gravity.RIGHT -> {
                fl.run {
                    width = size
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }

            Gravity.LEFT -> {
                fl.run {
                    width = size
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }
        // Assigning layoutParams again makes the view request a layout, which applies the width
        // and height edited above.
        bgView.layoutParams = fl

        // Example: BOTTOM makes the list horizontal, with each child at width 0 and WRAP_CONTENT
        // height. LEFT makes it vertical, with WRAP_CONTENT width and height 0. Any gravity other
        // than BOTTOM, including ones not sized above, counts as vertical.
        val layout = findViewById<LinearLayout>(R.id.live_msg_pen_list)
        val isHorizontal = gravity == Gravity.BOTTOM
        val itemWidth = if (isHorizontal) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
        val itemHeight = if (isHorizontal) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        layout.orientation = if (isHorizontal) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        layout.children.forEach {
            // Every child's params must be LinearLayout.LayoutParams for this cast. Only
            // CalnoFenRendererIcon children are told the new direction.
            val lp = it.layoutParams as LinearLayout.LayoutParams
            lp.run {
                width = itemWidth
                height = itemHeight
            }
            it.layoutParams = lp
            if (it is CalnoFenRendererIcon) it.setHorizontal(isHorizontal)
        }
    }

    val defColour: Int = Color.BLACK
    /**
     * Filled once in init, in the same order as the pen list's children.
     */
    val icons = ArrayList<CalnoFenRendererIcon>()
    val enabled = true

    companion object {
        const val NONE = 0
    }

    init {
        // Inflation must come first because every findViewById below searches this inflated
        // layout. The outline then follows the view's bounds.
        inflate(context, R.layout.live_menu_pen_layout, this)
        outlineProvider = ViewOutlineProvider.BOUNDS
        val layout = findViewById<ViewGroup>(R.id.live_msg_pen_list)
        // Every direct child of the pen list is cast to CalnoFenRendererIcon; any other view type
        // in the layout throws ClassCastException here.
        layout.forEach { item ->
            val renderer = item as CalnoFenRendererIcon
            icons.add(renderer)
            // Each icon gets its own select-change and click listener, both built from this layout
            // and the icon. They differ in the int passed with them, 2 and 1.
            renderer.setOnSelectChangeListener(DiffCallback(this, 2, renderer) as Consumer<Boolean>)
            renderer.setOnClickListener(ActionClickListener(this, 1, renderer))
        }

        // the stored renderer id decides which icon starts out selected
        val info = SharedPrefs.sp.getLong("live_selected_renderer", 6597069766656L)
        // Each branch marks exactly one of the six icons selected and clears the other five. All
        // six ids must exist in the inflated layout. These selections are set after the loop above
        // has attached the listeners.
        if (info == 10995116277760L) {
            findViewById<CalnoFenRendererIcon>(R.id.live_color_pen).isSelected = true
            findViewById<CalnoFenRendererIcon>(R.id.live_highlighter).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_chalk).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_fountain).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_pe_big).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_pe_small).isSelected = false
        } else if (info == 13194139533312L) {
            findViewById<CalnoFenRendererIcon>(R.id.live_color_pen).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_highlighter).isSelected = true
            findViewById<CalnoFenRendererIcon>(R.id.live_chalk).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_fountain).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_pe_big).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_pe_small).isSelected = false
        } else if (info == 8796093022208L) {
            findViewById<CalnoFenRendererIcon>(R.id.live_color_pen).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_highlighter).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_chalk).isSelected = true
            findViewById<CalnoFenRendererIcon>(R.id.live_fountain).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_pe_big).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_pe_small).isSelected = false
        } else if (info == 21990232555520L) {
            findViewById<CalnoFenRendererIcon>(R.id.live_color_pen).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_highlighter).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_chalk).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_fountain).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_pe_big).isSelected = true
            findViewById<CalnoFenRendererIcon>(R.id.live_pe_small).isSelected = false
        } else if (info == 24189255811072L) {
            findViewById<CalnoFenRendererIcon>(R.id.live_color_pen).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_highlighter).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_chalk).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_fountain).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_pe_big).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_pe_small).isSelected = true
        } else { //default
            // The default given to getLong equals none of the compared values. So a missing key,
            // like any unlisted stored value, ends here with the fountain icon selected.
            findViewById<CalnoFenRendererIcon>(R.id.live_color_pen).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_highlighter).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_chalk).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_fountain).isSelected = true
            findViewById<CalnoFenRendererIcon>(R.id.live_pe_big).isSelected = false
            findViewById<CalnoFenRendererIcon>(R.id.live_pe_small).isSelected = false
        }
    }
}

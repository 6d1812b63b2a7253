/*
 * A color picker panel. It inflates a layout whose container children are ColorViews, collects
 * them into colorViews and gives each a select-change listener and a click listener built with
 * this view. saveColor reports a chosen color to onColorChangeListener, flags whether it came from
 * the custom color button, and remembers the view. onOrientationChanged lays the swatches out as a
 * row for bottom gravity or a column otherwise, then passes the gravity to the attached panel.
 */
package com.motorola.live.message.livemsg.menu

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.children

import r8.ActionClickListener
import app.calnofen.ColorChangeListener
import app.calnofen.GravityAware
import app.calnofen.MenuOwner

import com.motorola.stylus.R

import app.settings.Logger2

import appstate.KoinApplicationAccess

import colorpanel.ColorSettingPanel

import com.motorola.live.message.note.widget.ColorView
import com.motorola.live.message.note.widget.RainbowButton

import q8.DiffCallback

import live.LivePrefs as LiveMessagePrefs

class LiveColorSettingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), GravityAware {

    var owner: MenuOwner? = null
        private set
    val colorViews: MutableList<ColorView> = mutableListOf()
    private var selectedView: ColorView? = null
    var onColorChangeListener: ColorChangeListener? = null
    val customColorButton: RainbowButton
    var panel: ColorSettingPanel? = null

    init {
        inflate(context, R.layout.live_color_setting_layout, this)
        customColorButton = findViewById(R.id.custom_color)
        // The custom button starts with the color saved under live_msg_color, or opaque black
        // (0xFF000000) when nothing is stored.
        customColorButton.setColor(
            LiveMessagePrefs.sp.getInt(
                "live_msg_color",
                0xFF000000.toInt()
            )
        )
        val container = findViewById<ViewGroup>(R.id.color_setting_container)
        for (i in 0 until container.childCount) {
            // Every container child is cast to ColorView, so any other kind of child there throws
            // ClassCastException during inflation.
            val view = container.getChildAt(i) as ColorView
            colorViews.add(view)
            view.setOnSelectChangeListener(DiffCallback(this, 1, view))
            view.setOnClickListener(ActionClickListener(this, view, context, 0))
        }
    }

    override fun onOrientationChanged(gravity: Int) {
        val container = findViewById<LinearLayout>(R.id.color_setting_container)
        val isBottom = gravity == Gravity.BOTTOM

        // Bottom gravity gives each swatch width 0 and height WRAP_CONTENT in a HORIZONTAL row.
        // Other gravities give WRAP_CONTENT and 0 in a VERTICAL column, so the zero dimension is
        // the one the weights divide.
        val width = if (isBottom) 0 else ViewGroup.LayoutParams.WRAP_CONTENT // weight mode
        val height = if (isBottom) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        container.orientation = if (isBottom) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
        container.children.forEach {
            with(it.layoutParams as LinearLayout.LayoutParams) {
                this.width = width
                this.height = height
                // Setting the params back is what makes the view lay itself out again with the new
                // size.
                it.layoutParams = this
            }
        }
        panel?.onOrientationChanged(gravity)
    }

    fun saveColor(colorView: ColorView) {
        onColorChangeListener?.let {
            val color = colorView.getColor()
            // Reference equality with customColorButton decides the custom flag. selectedView is
            // updated even when no listener is set.
            val isCustom = colorView == customColorButton
            Logger2.debug("LiveMessage", "saveColor color = $color, isCustomColor = $isCustom")
            it.onColorChange(color, isCustom)
        }
        selectedView = colorView
    }

    fun setCustomColor(color: Int) {
        customColorButton.setColor(color)
    }

    fun setOwner(owner: MenuOwner) {
        this.owner = owner
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners, the swatch list and the selected view are released only when the app state
        // equals 4. In any other state they stay in place after detaching.
        if (KoinApplicationAccess.state == 4) {
            panel?.let { it.panelView.visibility = View.GONE }
            onColorChangeListener = null
            colorViews.clear()
            selectedView = null
        }
    }
}

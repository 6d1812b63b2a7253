/*
 * A vertical, centered menu icon for one renderer. When inflated, it reads pen and line icon
 * resources and an integer type from XML attributes, shows the line icon and maps the type to a
 * rendererType value. setHorizontal later resizes the icon and swaps in the drawable for that type
 * and orientation. setSelected tells the listener from setOnSelectChangeListener when the icon
 * becomes selected, then reassigns selectedColor so its setter runs for the new state.
 */
package com.motorola.live.message.livemsg.menu

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.motorola.stylus.R

import java.util.function.Consumer

class CalnoFenRendererIcon(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {
    /**
     * The color the selectedColor setter passes on while the view is not selected.
     */
    private val normalColor = resources.getColor(R.color.live_menu_icon_normal, context.theme)
    /**
     * The pen icon resource from the penIcon attribute, or 0 if the attribute is missing. It is
     * stored here and never shown by this view.
     */
    val imageResId: Int
    private val iconView: ImageView

    var rule: Int = 0

    /**
     * Each assignment checks isSelected and passes either this color or normalColor to
     * setDrawableColor, so assigning the current value again still refreshes the view.
     */
    var selectedColor = resources.getColor(R.color.live_renderer_selected, context.theme)
        set(value) {
            field = value
            val color = if (isSelected) {
                selectedColor
            } else {
                normalColor
            }
            this@CalnoFenRendererIcon.setDrawableColor(color)
        }
    var type: Int = 0
    /**
     * The starting value is the same one type 1 maps to, and it is kept for any type outside 0..5.
     */
    var rendererType = 6597069766656L
    private var onSelectChange: Consumer<Boolean>? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.live_menu_renderer_layout, this)
        iconView = findViewById(R.id.line_icon)

        // Every read defaults to 0, so a missing rendererType attribute means type 0 and a missing
        // icon gives resource id 0.
        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CalnoFenRendererIcon)
        val penRes = typedArray.getResourceId(R.styleable.CalnoFenRendererIcon_penIcon, 0)
        val lineRes = typedArray.getResourceId(R.styleable.CalnoFenRendererIcon_lineIcon, 0)
        type = typedArray.getInt(R.styleable.CalnoFenRendererIcon_rendererType, 0)
        // The TypedArray must not be used after recycle, so all reads happen before it.
        typedArray.recycle()

        imageResId = penRes
        iconView.setImageResource(lineRes)

        // Types 0 through 5 each pick a fixed rendererType. For example, type 2 sets
        // 13194139533312L, and type 7 keeps the starting value.
        if (type == 0) {
            rendererType = 8796093022208L
        } else if (type == 1) {
            rendererType = 6597069766656L
        } else if (type == 2) {
            rendererType = 13194139533312L
        } else if (type == 3) {
            rendererType = 10995116277760L
        } else if (type == 4) {
            rendererType = 21990232555520L
        } else if (type == 5) {
            rendererType = 24189255811072L
        }
    }

    fun setOnSelectChangeListener(onSelectChange: Consumer<Boolean>?) {
        this.onSelectChange = onSelectChange
    }

    private fun setDrawableColor(color: Int) {
        invalidate()
    }

    /**
     * With horizontal true, the icon box is img_size_16 wide and img_size_88 tall and shows the
     * plain drawable. With false, the sizes swap and the _land drawable is shown. Types outside
     * 0..5 get the new size but keep their current image.
     */
    fun setHorizontal(horizontal: Boolean) {
        val layoutParams = iconView.layoutParams as LayoutParams
        if (horizontal) {
            layoutParams.width =
                iconView.resources.getDimensionPixelSize(R.dimen.img_size_16)
            layoutParams.height =
                iconView.resources.getDimensionPixelSize(R.dimen.img_size_88)
        } else {
            layoutParams.width =
                iconView.resources.getDimensionPixelSize(R.dimen.img_size_88)
            layoutParams.height =
                iconView.resources.getDimensionPixelSize(R.dimen.img_size_16)
        }
        iconView.layoutParams = layoutParams
        if (type == 0) {
            iconView.setImageResource(if (horizontal) R.drawable.live_pen_chalk else R.drawable.live_pen_chalk_land)
        } else if (type == 1) {
            iconView.setImageResource(if (horizontal) R.drawable.live_pen_pen else R.drawable.live_pen_pen_land)
        } else if (type == 2) {
            iconView.setImageResource(if (horizontal) R.drawable.live_pen_mark else R.drawable.live_pen_mark_land)
        } else if (type == 3) {
            iconView.setImageResource(if (horizontal) R.drawable.live_pen_color_pen else R.drawable.live_pen_color_pen_land)
        } else if (type == 4) {
            iconView.setImageResource(if (horizontal) R.drawable.live_pen_pe_big else R.drawable.live_pen_pe_big_land)
        } else if (type == 5) {
            iconView.setImageResource(if (horizontal) R.drawable.live_pen_pe_small else R.drawable.live_pen_pe_small_land)
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The listener hears only when the icon becomes selected, never when it is deselected.
        if (selected)
            onSelectChange!!.accept(selected)
        // re-apply the color for the new selection state
        selectedColor = selectedColor
    }
}

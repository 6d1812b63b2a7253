/*
 * Draws one palette swatch as layered circles centred in the view. An enabled, unselected swatch
 * is a single dot. A selected one gets a contrasting ring and an inverted disc, with the colour
 * dot or a rainbow pie inside. A disabled swatch is a dot in disabledColor. Radii come from
 * dimension resources, which styled attributes can override. minSize is widened to fit the
 * selected circle and is used by onMeasure when the parent does not fix the size. Selection
 * changes are forwarded to onSelectChangeListener.
 */
package com.motorola.stylus.note.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.motorola.stylus.R
import timer.gif.BatteryLevelDelegate

open class ColorView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs, 0, 0) {
    companion object {
        /**
         * Has eight entries, so each rainbow slice spans 360 / 8 = 45 degrees.
         */
        private val PALETTE = intArrayOf(
            0xFF3FE900.toInt(),
            0xFF00E6E9.toInt(),
            0xFF2000FF.toInt(),
            0xFF9C2AFF.toInt(),
            0xFFD400C0.toInt(),
            0xFFE90044.toInt(),
            0xFFFF6800.toInt(),
            0xFFFFE52A.toInt(),
        )
    }

    /**
     * Smallest content side in pixels. Padding is added to it in onMeasure.
     */
    private var minSize: Int
    var color by BatteryLevelDelegate(0x0, 9, this)
    private var unselectedRadius: Float
    private var selectedRadius: Float
    /**
     * Extra width of the selection ring beyond selectedRadius. It comes only from resources, with
     * no styled attribute.
     */
    private val selectedRadiusOuter: Float
    var disabledColor: Int
    private val dotPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arcBounds = RectF()
    /**
     * Radius of the colour dot or rainbow drawn inside the selection ring.
     */
    private var innerRadius: Float
    /**
     * If the attribute is unset, the default is black in night mode and white otherwise.
     */
    var selectColor: Int
    private val ringPath = Path()
    /**
     * When true, the PALETTE pie is drawn in place of color.
     */
    var rainbow: Boolean = false
    /**
     * dispatchSetSelected calls the listener only while this is true.
     */
    private var ready: Boolean = true

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
        // Info for drawing circles
        minSize = resources.getDimensionPixelSize(R.dimen.palette_item_min_size)
        unselectedRadius = resources.getDimension(R.dimen.palette_item_unselected_radius)
        selectedRadius = resources.getDimension(R.dimen.palette_item_selected_radius)
        selectedRadiusOuter = resources.getDimension(R.dimen.palette_item_selected_radius_outer_extra)
        disabledColor = context.getColor(R.color.color_recents_unselected)
        innerRadius = resources.getDimension(R.dimen.palette_item_inner_circle_radius)

        // Each attribute falls back to the resource value loaded just above. The array must be
        // recycled once it has been read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorView, 0, 0)
        val defaultColor = 0x0
        color = typedArray.getColor(R.styleable.ColorView_swatchColor, defaultColor)
        // Get info for drawing the circle
        unselectedRadius = typedArray.getDimension(R.styleable.ColorView_swatchUnselectedRadius, unselectedRadius)
        selectedRadius = typedArray.getDimension(R.styleable.ColorView_swatchSelectedRadius, selectedRadius)
        innerRadius = typedArray.getDimension(R.styleable.ColorView_swatchInnerRadius, innerRadius)
        selectColor = typedArray.getColor(
            R.styleable.ColorView_swatchSelectColor,
            if ((context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                Color.BLACK
            } else {
                Color.WHITE
            },
        )
        typedArray.recycle()
        // Truncation happens before doubling. For example, minSize 40 with selectedRadius 24.7
        // gives 24 * 2 = 48, so minSize becomes 48.
        minSize = Math.max(minSize, selectedRadius.toInt() * 2)
    }

    /**
     * Centres on the measured size without regard to padding. It reuses the shared dotPaint, so
     * each call overwrites its colour.
     */
    private fun drawDot(canvas: Canvas, radius: Float, color: Int) {
        val paint = dotPaint
        paint.style = Paint.Style.FILL
        paint.color = color
        canvas.drawCircle(measuredWidth / 2.0f, measuredHeight / 2.0f, radius, paint)
    }

    private fun drawRainbow(canvas: Canvas) {
        // When selected, the pie uses innerRadius so it fits inside the ring.
        val radius = if (isSelected) innerRadius else unselectedRadius
        canvas.save()
        val cx = measuredWidth / 2.0f
        val cy = measuredHeight / 2.0f
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)
        val sweepAngle = 360 / PALETTE.size.toFloat()
        for ((c, color) in PALETTE.withIndex()) {
            dotPaint.color = color
            // Slice i starts at i * 45 degrees, counting clockwise from the 3 o'clock position.
            // useCenter=true makes each arc a filled wedge.
            canvas.drawArc(arcBounds, c * sweepAngle, sweepAngle, true, dotPaint)
        }
        canvas.restore()
    }

    /**
     * Runs from setSelected. The listener is called after the superclass has updated the state.
     */
    public override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        if (ready) {
            onSelectChangeListener?.invoke(selected)
        }
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (isEnabled) {
            if (isSelected) {
                // Draw the outer ring in the contrasting color
                drawDot(canvas, selectedRadiusOuter + selectedRadius, if ((context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) Color.WHITE else Color.BLACK)
                // Draw a filled circle with inverted color
                drawDot(canvas, selectedRadius, if ((context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) Color.BLACK else Color.WHITE)

                if (rainbow) {
                    // Draw rainbow circle
                    drawRainbow(canvas)
                } else {
                    // Draw the actual enabled and selected color
                    drawDot(canvas, innerRadius, color)
                }
            } else {
                // Only draw the primary color
                if (rainbow) {
                    // Draw rainbow
                    drawRainbow(canvas)
                } else {
                    // Draw the actual enabled color
                    drawDot(canvas, unselectedRadius, color)
                }
            }
        } else {
            // Draw a disabled filled color
            drawDot(canvas, unselectedRadius, disabledColor)
        }
    }

    /**
     * EXACTLY sizes are kept. UNSPECIFIED becomes minSize plus padding. AT_MOST becomes the
     * smaller of that and the offered size: with minSize 48, padding 4 on each side and AT_MOST
     * 40, the result is min(56, 40) = 40. The second super call replaces the first measurement.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = minSize + paddingLeft + paddingRight
            widthMode = MeasureSpec.EXACTLY
        }

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = minSize + paddingTop + paddingBottom
            heightMode = MeasureSpec.EXACTLY
        }

        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = Math.min(minSize + paddingLeft + paddingRight, widthSize)
            widthMode = MeasureSpec.EXACTLY
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(minSize + paddingTop + paddingBottom, heightSize)
            heightMode = MeasureSpec.EXACTLY
        }
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widthSize, widthMode),
            MeasureSpec.makeMeasureSpec(heightSize, heightMode),
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Rebuilds ringPath for the new size as a rounded square whose corner radius equals its
        // half-side. The result is a circle of unselectedRadius around the centre.
        val cx = w / 2.0f
        val cy = h / 2.0f
        ringPath.reset()
        val radius = unselectedRadius
        ringPath.addRoundRect(
            RectF(
                cx - radius,
                cy - radius,
                cx + radius,
                cy + radius,
            ),
            radius,
            radius,
            Path.Direction.CW,
        )
    }

    /**
     * Receives the new selected state.
     */
    var onSelectChangeListener: ((Boolean) -> Unit)? = null
}

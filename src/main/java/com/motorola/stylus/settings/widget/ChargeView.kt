/*
 * Draws a charge indicator in one of three modes read from the view's XML attributes. In UNLOCK
 * mode it strokes a gradient path with a rounded right end across the view and draws a gradient
 * fill bar inside it. In the other modes it draws a full trace ring, a logo centred on the view
 * and a progress arc over the ring. onMeasure must run before onDraw, because it fills logoCenter
 * and arcRect, which onDraw reads. The init block resolves colours, sizes and paints once from the
 * styled attributes.
 */
package com.motorola.stylus.settings.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.View
import app.settings.widget.ChargeMode
import com.motorola.stylus.R
import androidx.appcompat.content.res.AppCompatResources
import bitmap.toScaledBitmap
import app.settings.DimensionUtils
import com.motorola.stylus.R.styleable as StyleableAttrs

class ChargeView(context: Context, set: AttributeSet?) : View(context, set) {
    private var mode = ChargeMode.NORMAL
    private val arcRect = RectF()
    private val logoRect = Rect()
    /**
     * Holds [centreX, centreY] and is filled by onMeasure. onDraw indexes it, so drawing before
     * measuring would throw.
     */
    private val logoCenter = ArrayList<Int>()
    private val lowBatteryPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val ringTracePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val logoPaint = Paint()
    private val unlockStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val unlockFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val unlockPath = Path()
    /**
     * Taken from the attribute at index 3. When it is null, onDraw draws no logo.
     */
    private val logoDrawable: Drawable?
    private val logoWidth: Float
    private val logoHeight: Float
    /**
     * A scaled bitmap of a fixed drawable resource. Its size insets the arc and sizes logoRect in
     * onMeasure.
     */
    private val logoBitmap: Bitmap
    private val strokeWidth: Float
    var viewWidth: Int = 0
    var viewHeight: Int = 0

    init {
        val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val colorArray = arrayOfNulls<Int>(2)
        // Sets the x where the unlock gradients reach their end colour: 60% of the screen width,
        // so 648 px on a 1080 px wide screen.
        val unlockSectionLength: Float = 0.6F * context.resources.displayMetrics.widthPixels
        val defaultColor = context.getColor(R.color.charing_ring)
        val tracker = context.obtainStyledAttributes(set, StyleableAttrs.ChargeView)
        // Attribute index 2 defaults to 1, which is NORMAL, and values outside 0 to 2 also fall
        // back to NORMAL.
        mode = when (tracker.getInteger(2, 1)) {
            0 -> ChargeMode.FLOAT
            1 -> ChargeMode.NORMAL
            2 -> ChargeMode.UNLOCK
            else -> ChargeMode.NORMAL
        }
        // Index 0 is the gradient's start colour and index 1 its end colour, both used by the
        // unlock paints.
        colorArray[0] = tracker.getColor(10, defaultColor)
        colorArray[1] = tracker.getColor(9, context.getColor(R.color.charing_ring_trace))
        val ringColor =
            tracker.getColor(6, defaultColor)
        val ringTraceColor = tracker.getColor(
            8,
            context.getColor(R.color.charing_ring_trace)
        )
        val lowBatteryColor = tracker.getColor(
            7,
            context.getColor(R.color.charing_ring_in_low_battery)
        )
        logoDrawable = tracker.getDrawable(3)
        // getDimension returns pixels for a set attribute, and these defaults are used as raw
        // pixels.
        logoWidth =
            tracker.getDimension(5, 162.5F)
        logoHeight =
            tracker.getDimension(4, 162.5F)
        val logoBitmapWidth =
            tracker.getDimension(1, 42.5F)
        val logoBitmapHeight =
            tracker.getDimension(0, 92.5F)
        tracker.recycle()
        // This local drawable only feeds logoBitmap; the field of the same name keeps the
        // attribute's drawable for onDraw.
        val logoDrawable =
            AppCompatResources.getDrawable(context, R.drawable.ic_lightningdark)
        logoBitmap =
            (
                logoDrawable as VectorDrawable).toScaledBitmap(
                logoBitmapWidth,
                logoBitmapHeight
            )
        // The ring is 2 dp thick in FLOAT mode and 5 dp otherwise.
        strokeWidth = if (mode == ChargeMode.FLOAT) {
            DimensionUtils.dpToPx(2.0f, context).toFloat()
        } else {
            DimensionUtils.dpToPx(5.0f, context).toFloat()
        }
        lowBatteryPaint.let { paint ->
            paint.color = lowBatteryColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            Unit
        }
        ringPaint.let { paint ->
            paint.color = ringColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            Unit
        }
        ringTracePaint.let { paint ->
            paint.color = ringTraceColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            Unit
        }
        // The gradient runs from x 0 to unlockSectionLength and holds the end colour beyond it
        // (CLAMP), with a fixed 10 px rounded stroke.
        unlockStrokePaint.let { paint ->
            paint.shader =
                LinearGradient(
                    0.0f,
                    0.0f,
                    unlockSectionLength.toFloat(),
                    0.0f,
                    colorArray[0]!!,
                    colorArray[1]!!,
                    Shader.TileMode.CLAMP
                )
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 10.0f
            paint.strokeCap = Paint.Cap.ROUND
            Unit
        }
        unlockFillPaint.let { paint ->
            paint.shader =
                LinearGradient(
                    0.0f,
                    0.0f,
                    unlockSectionLength - 7,
                    0.0f,
                    colorArray[0]!!,
                    colorArray[1]!!,
                    Shader.TileMode.CLAMP
                )
            paint.style = Paint.Style.FILL
            paint.strokeCap = Paint.Cap.ROUND
            Unit
        }
    }

    private val batteryFillPercent = 0
    /**
     * Android measures angles clockwise from three o'clock, so 90 degrees starts the arcs at the
     * bottom of the ring.
     */
    private val startAngle: Double = 90.0

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var originX = 0f
        var originY = 0f
        val logoBitmapWidth = logoBitmap.width
        val logoTop = logoRect.top
        val logoBitmapHeight = logoBitmap.height
        val logoCenterY = logoCenter[1]

        if (mode == ChargeMode.UNLOCK) {
            unlockPath.reset()
            unlockPath.moveTo(originX, originY)
            // With width 600 and height 100, the path runs straight from (0,0) to (400,0), then
            // curves through control point (600,50) to (400,100) and returns along the bottom.
            unlockPath.lineTo(originX + width - height *  2, originY)
            unlockPath.quadTo(originX + width, originY + height * 0.5f, originX + width - height *  2, originY + height)
            unlockPath.lineTo(originX, originY +  viewHeight)
            unlockPath.close()

            canvas.drawPath(unlockPath, unlockStrokePaint)
            // Inset 7 px from the top, left and bottom, with the right edge at width × percent −
            // 7; at width 600 and 50%, it ends at 293.
            canvas.drawRect(
                7f,
                7f,
                originX + -7f + ((originX + width) * (batteryFillPercent/100f)),
                originX + viewHeight - 7f,
                unlockFillPaint
            )
        } else {
            // A full 360-degree trace ring sits under the logo and the progress arc.
            canvas.drawArc(
                arcRect,
                startAngle.toFloat(),
                360f,
                false,
                ringTracePaint,
            )
            canvas.save()
            logoDrawable?.let { drawable ->
                (
                    drawable as VectorDrawable).toScaledBitmap(
                    logoWidth,
                    logoHeight,
                ).let {
                    // Centres the scaled logo on logoCenter using integer halves: centre (300,300)
                    // and a 162 px bitmap translate by (219,219).
                    canvas.translate(
                        (logoCenter[0] - it.width / 2).toFloat(),
                        (logoCenter[1] - it.height / 2).toFloat(),
                    )
                    canvas.drawBitmap(
                        it,
                        0.0f,
                        0.0f,
                        logoPaint,
                    )
                }
            }
            // Undoes the translation so the progress arc is drawn in view coordinates.
            canvas.restore()

            // The sweep scales with the percentage, so 25 gives 90 degrees, drawn clockwise from
            // the bottom.
            canvas.drawArc(
                arcRect,
                startAngle.toFloat(),
                360f * batteryFillPercent / 100,
                false,
                lowBatteryPaint,
            )
            canvas.save()
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val radius: Float
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The sizes are taken straight from the specs whatever their mode, so the layout decides
        // the drawing area.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)

        radius = 0.0f
        logoCenter.clear()
        logoCenter.add(0, viewWidth / 2)
        logoCenter.add(1, viewHeight / 2)

        val halfStroke = strokeWidth / 2
        val leftEdge = (logoCenter[0] - viewWidth / 2).toFloat()
        val topEdge = (logoCenter[1] - viewHeight / 2).toFloat()
        val rightEdge = (logoCenter[0] + viewWidth / 2).toFloat()
        val bottomEdge = (logoCenter[1] + viewHeight / 2).toFloat()

        // The arc is inset by half the stroke plus the logo bitmap's width at the sides and half
        // its height at the top and bottom. For a 400×400 view with a 5 px stroke and a 42×92
        // bitmap this gives (44.5, 48.5, 355.5, 351.5).
        val arcLeft = leftEdge + halfStroke + logoBitmap.width + radius
        val arcTop = topEdge + halfStroke + logoBitmap.height / 2 + radius
        val arcRight = rightEdge - halfStroke - logoBitmap.width + radius
        val arcBottom = bottomEdge - halfStroke - logoBitmap.height / 2 + radius
        arcRect.set(arcLeft, arcTop, arcRight, arcBottom)

        // The logo bitmap's width is centred horizontally, and the rectangle sits on the bottom
        // edge: a 400 px tall view and a 92 px tall bitmap give top 308 and bottom 400.
        val rectLeft = (logoCenter[0] - logoBitmap.width / 2)
        val rectTop = (logoCenter[1] + viewHeight / 2) - logoBitmap.height
        val rectRight = (logoCenter[0] + logoBitmap.width / 2)
        val rectBottom = viewHeight
        logoRect.set(rectLeft, rectTop, rectRight, rectBottom)
    }
}

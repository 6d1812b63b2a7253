/*
 * Draws a stylus battery indicator as a custom view, in one of two layouts chosen by the mode read
 * from XML attributes. In NEW_FLOAT and SETTINGS modes it fills a background circle, centers the
 * logo on it and places a small status icon just below and right of the center. In every other
 * mode it draws a track ring, an arc whose sweep follows the battery level, the logo, and a status
 * icon straddling the bottom edge of the ring. Callers push state through setChargeState, which
 * picks the status icon and then animates the stored level toward the new value, redrawing on each
 * frame. When that animation ends, onChargeStateChanged decides whether the status icon is shown.
 */
package com.motorola.stylus.settings.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.DrawableRes
import bitmap.toScaledBitmap
import com.motorola.stylus.R
import androidx.core.content.ContextCompat
import timer.gif.BatteryLevelDelegate
import com.motorola.stylus.R.styleable as StyleableAttrs
import app.settings.DimensionUtils
import app.settings.widget.StylusViewMode

public class StylusChargeView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {

    /**
     * Holds the last value passed to setChargeState; onChargeStateChanged reads it together with
     * charging.
     */
    var connected = false
        private set
    var charging = false
        private set
    private val batteryLevelDelegate = BatteryLevelDelegate(0, 12, this)
    /**
     * Every read and write of the level that onDraw renders goes through BatteryLevelDelegate.
     */
    private var batterLevel by batteryLevelDelegate

    private val ringBounds = RectF()
    private val logoBounds = RectF()
    private val minorLogoBounds = RectF()
    /**
     * Only onChargeStateChanged changes this, and only the ring layout in onDraw checks it.
     */
    private var minorLogoVisible: Boolean = true
    /**
     * Both coordinates come from measuredWidth, so drawing happens in a square of side
     * measuredWidth at the top of the view.
     */
    private val center: Array<Float> = arrayOf(0f, 0f)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val chargePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lowBatteryPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundRadius: Float

    private val strokeWidth: Float
    /**
     * These are vars because FLOAT mode scales them down after they are read from attributes.
     */
    private var minorLogoWidth: Float
    private var minorLogoHeight: Float

    private var logoBitmap: Bitmap? = null
    private var minorLogoBitmap: Bitmap? = null
    private val logoWidth: Float
    private val logoHeight: Float
    private var mode = StylusViewMode.NORMAL

    init {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.STROKE
        paint.color = Color.RED
        paint.strokeWidth = 1f

        // Attributes are read by their index in the styleable array, and each read falls back to
        // the given default when the attribute is absent.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.StylusChargeView)
        strokeWidth = typedArray.getDimension(
            3,
            10f
        )

        val trackPaint = typedArray.getColor(2, context.getColor(R.color.charing_ring_trace))
        val chargePaint = typedArray.getColor(1, context.getColor(R.color.charing_ring))
        minorLogoWidth =
            typedArray.getDimension(10, 20f)
        minorLogoHeight =
            typedArray.getDimension(9, 20f)

        val logoBitmap = typedArray.getDrawable(6)
        logoWidth =
            typedArray.getDimension(8, 0f)
        logoHeight =
            typedArray.getDimension(7, 0f)
        val lowBatteryPaint =
            typedArray.getColor(
                5,
                context.getColor(R.color.charing_ring_in_low_battery)
            )
        // Integers 0 to 4 map to modes, and any other value falls back to NORMAL.
        mode = when (typedArray.getInteger(4, 0)) {
            0 -> StylusViewMode.NORMAL
            1-> StylusViewMode.FLOAT
            2-> StylusViewMode.UNLOCK
            3-> StylusViewMode.NEW_FLOAT
            4-> StylusViewMode.SETTINGS
            else -> StylusViewMode.NORMAL
        }
        // The default radius converts 110 dp to pixels, so it scales with screen density.
        backgroundRadius = typedArray.getDimension(
            0, DimensionUtils.dpToPx(110f, context).toFloat()
        )
        typedArray.recycle()

        // The local color Ints share names with the Paint fields, so the `this.` prefix is what
        // selects the field.
        this.trackPaint.apply {
            this.color = trackPaint
            this.style = Paint.Style.STROKE
            this.strokeWidth = this@StylusChargeView.strokeWidth
        }
        this.chargePaint.apply {
            this.color = chargePaint
            this.style = Paint.Style.STROKE
            this.strokeWidth = this@StylusChargeView.strokeWidth
        }
        this.lowBatteryPaint.apply {
            this.color = lowBatteryPaint
            this.style = Paint.Style.STROKE
            this.strokeWidth = this@StylusChargeView.strokeWidth
        }
        this.centerPaint.apply {
            this.color = context.getColor(R.color.color_charge_ring_center)
            this.style = Paint.Style.STROKE
            this.strokeWidth = this@StylusChargeView.strokeWidth
        }

        this.backgroundPaint.apply {
            this.color = context.getColor(when (mode) {
                StylusViewMode.NEW_FLOAT -> R.color.color_bubble_bg
                StylusViewMode.SETTINGS -> R.color.color_bubble_setting_bg
                else -> R.color.color_stylus_charge_view_bg
            })
            this.style = Paint.Style.FILL
        }

        // For example, 20 px becomes 10.8 px. This runs before any setMinorLogoBitmap call, which
        // reads these fields, so every status icon in FLOAT mode is built at the reduced size.
        if (mode == StylusViewMode.FLOAT) {
            minorLogoWidth *= 0.54f
            minorLogoHeight *= 0.54f
        }

        // The logo attribute must be a vector drawable; any other drawable type fails the cast.
        if (logoBitmap != null) {
            this.logoBitmap =
                (logoBitmap as VectorDrawable).toScaledBitmap(logoWidth, logoHeight)
        }
    }

    override fun onConfigurationChanged(newConfig:Configuration) {
        super.onConfigurationChanged(newConfig)
        // Resolves the background color again, so that a color resource that differs per
        // configuration picks up the new value.
        if (mode == StylusViewMode.NEW_FLOAT || mode == StylusViewMode.SETTINGS) {
            this.backgroundPaint.apply {
                this.color = context.getColor(
                    when (mode) {
                        StylusViewMode.NEW_FLOAT -> R.color.color_bubble_bg
                        StylusViewMode.SETTINGS -> R.color.color_bubble_setting_bg
                        else -> R.color.color_stylus_charge_view_bg
                    }
                )
                this.style = Paint.Style.FILL
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val isRingAndLogoMode = mode == StylusViewMode.NEW_FLOAT || mode == StylusViewMode.SETTINGS
        val logo = logoBitmap
        val paint = bitmapPaint
        if (isRingAndLogoMode) {
            center[0] = (measuredWidth.toFloat() / 2)
            center[1] = (measuredWidth.toFloat() / 2)

            canvas.drawCircle(
                measuredWidth.toFloat() / 2,
                measuredWidth.toFloat() / 2,
                backgroundRadius,
                backgroundPaint
            )

            if (logo != null) {
                // logo.width / 2 is integer division, so an odd width such as 41 offsets by 20 and
                // the logo lands half a pixel off center.
                canvas.drawBitmap(
                    logo,
                    center[0] - logo.width / 2,
                    center[1] - logo.height / 2,
                    paint
                )
            }

            minorLogoBitmap?.let {
                // The top-left corner of the icon sits 7 px right of and below the center, so the
                // icon hangs toward the lower right.
                canvas.drawBitmap(
                    it,
                    center[0] + 7f,
                    center[1] + 7f,
                    paint
                )
            }
        } else {
            center[0] = (measuredWidth.toFloat() / 2)
            center[1] = (measuredWidth.toFloat() / 2)

            // The square is inset by half the stroke so the stroke stays inside the view; for
            // example, width 200 and stroke 10 give a rect from 5 to 195.
            ringBounds.set(
                strokeWidth / 2,
                strokeWidth / 2,
                measuredWidth.toFloat() - strokeWidth / 2,
                measuredWidth.toFloat() - strokeWidth / 2
            )
            logoBounds.set(
                center[0] - logoWidth / 2,
                center[1] - logoHeight / 2,
                center[0] + logoWidth / 2,
                center[1] + logoHeight / 2
            )
            // The icon is vertically centered on measuredWidth, the bottom edge of the ring
            // square, so half of it extends below; onMeasure reserves that extra height.
            minorLogoBounds.set(
                center[0] - minorLogoWidth / 2,
                measuredWidth.toFloat() - minorLogoHeight / 2,
                center[0] + minorLogoWidth / 2,
                measuredWidth.toFloat() + minorLogoHeight / 2
            )
            canvas.save()
            // The full track is drawn first so that the level arc paints over it.
            canvas.drawArc(ringBounds, 0f, 360f, false, trackPaint)
            canvas.restore()
            canvas.save()
            if (logo != null) {
                canvas.translate(logoBounds.left, logoBounds.top)
                canvas.drawBitmap(logo, 0f, 0f, paint)
            }
            canvas.restore()
            canvas.save()
            // The arc starts at 90 degrees, which is the bottom because Android measures angles
            // clockwise from three o'clock. A level of 50 sweeps 180 degrees and 100 closes the
            // circle. Levels below 15 use lowBatteryPaint, 15 to 30 use centerPaint, and anything
            // higher uses chargePaint.
            canvas.drawArc(
                ringBounds, 90f, batterLevel / 100f * 360f, false, if(batterLevel < 15) {
                    lowBatteryPaint
                } else if (batterLevel in 15..30) {
                    centerPaint
                } else {
                    chargePaint
                }
            )
            canvas.restore()
            // The status icon is drawn last, and only while minorLogoVisible is true.
            minorLogoBitmap?.let {
                if (minorLogoVisible) {
                    canvas.translate(minorLogoBounds.left, minorLogoBounds.top)
                    canvas.drawBitmap(it, 0f, 0f, paint)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is forced to exactly the given size. Height is capped at that width plus half the
        // status icon height, for example 200 + 10 = 210 for a 20 px icon.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) + (minorLogoHeight/2).toInt(), MeasureSpec.AT_MOST)
        )
    }

    /**
     * Builds a new bitmap on every call at the current status icon size; the resource must be a
     * vector drawable.
     */
    private fun setMinorLogoBitmap(@DrawableRes drawableId: Int) {
        minorLogoBitmap = (ContextCompat.getDrawable(context, drawableId) as VectorDrawable).toScaledBitmap(
            minorLogoWidth,
            minorLogoHeight
        )
    }

    fun setChargeState(bLevel: Int, bConnected: Boolean, bCharging: Boolean) {
        // Calls made during a layout pass are dropped entirely, so none of their state is stored.
        if (isInLayout) {
            return
        }
        connected = bConnected
        charging = bCharging
        val isSettings = mode == StylusViewMode.SETTINGS
        if (bConnected) {
            if (bCharging) {
                // The generic icon is set first, and in the two ring-and-logo modes it is
                // immediately replaced, which converts two drawables.
                setMinorLogoBitmap(R.drawable.ic_lightningdark)
                if (mode == StylusViewMode.NEW_FLOAT || mode == StylusViewMode.SETTINGS) {
                    setMinorLogoBitmap(
                        if (isSettings) R.drawable.ic_settings_lightning
                        else R.drawable.ic_bubbleb_lightning
                    )
                }
            } else {
                setMinorLogoBitmap(R.drawable.ic_bluetoothdark)
                if (mode == StylusViewMode.NEW_FLOAT || mode == StylusViewMode.SETTINGS) {
                    // The buckets use the raw bLevel rather than the rounded target, and any value
                    // outside 16 to 100 gets the low icon.
                    when (bLevel) {
                        in 51..100 -> {
                            setMinorLogoBitmap(
                                if (isSettings) R.drawable.ic_settings_battery else R.drawable.ic_bubbleb_battery
                            )
                        }
                        in 16..50 -> {
                            setMinorLogoBitmap(
                                if (isSettings) R.drawable.ic_settings_battery_middle else R.drawable.ic_bubbleb_battery_middle
                            )
                        }
                        else -> {
                            setMinorLogoBitmap(
                                if (isSettings) R.drawable.ic_settings_battery_low else R.drawable.ic_bubbleb_battery_low
                            )
                        }
                    }
                }
            }
        } else {
            if (!bCharging) {
                setMinorLogoBitmap(
                    if (isSettings) R.drawable.ic_settings_luetooth else R.drawable.ic_bubbleb_luetooth
                )
                // The level jumps to 0 with no animation, and the early return means
                // onChargeStateChanged does not run on this path.
                batterLevel = 0
                invalidate()
                return
            }
            setMinorLogoBitmap(
                if (mode == StylusViewMode.NEW_FLOAT || mode == StylusViewMode.SETTINGS) {
                    R.drawable.ic_bubbleb_lightning
                } else {
                    R.drawable.ic_lightningdark
                }
            )
        }

        // The animation starts from the level currently shown, so a call made mid-animation
        // continues from the intermediate value. Targets of 95 or more snap to 100; for example,
        // 97 animates to 100.
        val animator = ValueAnimator.ofInt(batterLevel, if(bLevel >= 95) 100 else bLevel)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 250
        animator.addUpdateListener { onAnimationUpdate(it) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onChargeStateChanged("END")
            }
        })
        animator.start()
    }

    private fun onAnimationUpdate(animation: ValueAnimator) {
        // Each frame stores the animated value and requests a redraw, so onDraw follows the
        // animation.
        batterLevel = animation.animatedValue as Int
        invalidate()
    }

    // Hides the minor logo while disconnected and shows it again once connected or charging.
    private fun onChargeStateChanged(state: String) {
        if (minorLogoVisible && !connected && !charging) {
            minorLogoVisible = false
        }
        if (!minorLogoVisible && (connected || charging)) {
            minorLogoVisible = true
            // A redraw is requested only for "END", which is the only state setChargeState passes.
            if (state == "END") {
                invalidate()
            }
        }
    }
}

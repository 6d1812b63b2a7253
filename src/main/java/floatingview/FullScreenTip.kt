/*
 * Displays a TipView as a full-size overlay in the container from tipInfo, placed beside an anchor
 * view. show calls layoutTip, moves the overlay into that container and fades it in. layoutTip
 * turns the anchor and target bounds into a view rectangle and a free area, and
 * TipView.calculatePosition turns those into margins. Touch-dismissible tips consume touches for
 * 500 ms, until a TipActionRunnable sets dismissOnTouch.
 */
package floatingview

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import com.motorola.stylus.R
import com.motorola.stylus.view.widget.TipView
import listener.MultiplexCallback
import kotlin.properties.Delegates

class FullScreenTip(context: Context) : FrameLayout(context, null, 0, 0) {

    private val tipView = TipView(context, null, 0, 0)
    var tipInfo: TipInfo? by Delegates.observable(null) { _, _, _ -> requestLayout() }
    private val edgeGap =
        resources.getDimensionPixelSize(R.dimen.popup_min_gap_with_edge)
    private val animDuration =
        resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
    /**
     * Reset to false on each attach or layoutTip of a touch-dismissible tip, then set true 500 ms
     * later; read by onTouchEvent.
     */
    var dismissOnTouch = false

    val tipViewContainer: ViewGroup
        get() = tipView.container

    init {
        addView(tipView)
        ViewCompat.setOnApplyWindowInsetsListener(this, MultiplexCallback(9, this))
    }

    /**
     * Does nothing while detached; otherwise the flag-0 runnable removes the overlay, after a fade
     * when animate is true.
     */
    fun hide(animate: Boolean) {
        if (parent != null) {
            val taskRunnable = TipActionRunnable(this, 0)
            if (animate) animate()
                .alpha(0f)
                .setDuration(animDuration)
                .withEndAction(taskRunnable)
                .start()
            else taskRunnable.run()
        }
    }

    fun layoutTip() {
        val fvcontroller = tipInfo!!
        val anchor = fvcontroller.anchor
        val parent = fvcontroller.container
        // Both rectangles are in container coordinates; with no target the target rectangle equals
        // the anchor's.
        val anchorRect = getRectInGroup(parent, anchor)
        var targetRect = Rect(anchorRect)
        fvcontroller.target?.let { getRectInGroup(parent, it).run { targetRect = this } }

        val viewRect = Rect()
        val side = fvcontroller.side
        // For TOP/BOTTOM the horizontal extent comes from the anchor and the vertical from the
        // target (START/END the reverse): anchor (100,200,300,260) and target (0,180,1080,280)
        // give (100,180,300,280).
        when (side) {
            AnchorSide.TOP, AnchorSide.BOTTOM -> {
                viewRect.set(
                    anchorRect.left, targetRect.top,
                    anchorRect.right, targetRect.bottom
                )
            }
            AnchorSide.START, AnchorSide.END -> {
                viewRect.set(
                    targetRect.left, anchorRect.top,
                    targetRect.right, anchorRect.bottom
                )
            }
            else -> {}
        }

        // The free area lies beside the view rectangle, inset by edgeGap: a 1080x1920 container,
        // edgeGap 16 and BOTTOM below y=280 give (16,280,1064,1904).
        val freeRect = Rect()
        val parentWidth = parent.measuredWidth
        val parentHeight = parent.measuredHeight
        val rtl = context.run { resources.configuration.layoutDirection == 1 }
        when (side) {
            AnchorSide.BOTTOM -> freeRect.set(
                edgeGap, (viewRect).bottom,
                parentWidth - edgeGap,
                parentHeight - edgeGap
            )
            AnchorSide.TOP -> freeRect.set(
                edgeGap, edgeGap,
                parentWidth - edgeGap, (viewRect).top
            )
            else -> if ((side == AnchorSide.START) != rtl) {
                freeRect.set(
                    (viewRect).right, edgeGap,
                    parentWidth - edgeGap, parentHeight - edgeGap
                )
            } else {
                freeRect.set(
                    edgeGap, edgeGap,
                    (viewRect).left, parentHeight - edgeGap
                )
            }
        }

        val arroePos = tipView.calculatePosition(freeRect, viewRect, side)

        (tipView.layoutParams as FrameLayout.LayoutParams).run {
            gravity = Gravity.LEFT
            setMargins(arroePos.x, 0, 0, 0)
            topMargin = arroePos.y
            tipView.layoutParams = this
        }
        bringToFront()
        // Before show adds the overlay, parent is null, so onAttachedToWindow starts the delay
        // instead.
        if ((this.parent != null) && fvcontroller.touchDismissible) {
            dismissOnTouch = false
            postDelayed(TipActionRunnable(this, 1), 500L)
        }
    }

    fun show(animate: Boolean) {
        layoutTip()
        val fvcontroller = tipInfo!!
        val parent = fvcontroller.container
        // True when the overlay is not yet in tipInfo's container; if it sits in another one, it
        // is removed without animation first.
        val isShowing = (parent != this.parent)
        if (isShowing) {
            if (this.parent != null) {
                hide(false)
            }
            parent.addView(this)
            updateLayoutParams {
                width = MATCH_PARENT
                height = MATCH_PARENT
            }
        }

        // Only newly added overlays start transparent and fade in; one already in place stays
        // opaque.
        alpha = if (isShowing) 0f else 1f
        // Fade in once the tip has been laid out
        doOnPreDraw { animate().alpha(1f).setDuration(animDuration).start() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dismissOnTouch = false
        val controller = tipInfo
        // Without a touch-dismissible tipInfo, dismissOnTouch stays false and every touch is
        // consumed.
        val isTargetShown = (controller != null && controller.touchDismissible)
        if (isTargetShown) {
            postDelayed(TipActionRunnable(this, 2), 500L)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs only when this overlay's own bounds changed, so moving the TipView does not rerun
        // it.
        if (changed) {
            if (parent != null) layoutTip()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Until then touches are consumed, blocking the content below; the dismissing touch is not
        // consumed.
        if (dismissOnTouch) {
            hide(true)
            return false
        }
        return true
    }

    companion object {
        /** Returns the bounds of [view] in the coordinate space of [group]. */
        fun getRectInGroup(group: ViewGroup, view: View): Rect {
            val rect = Rect()
            view.getDrawingRect(rect)
            group.offsetDescendantRectToMyCoords(view, rect)
            return rect
        }
    }

}

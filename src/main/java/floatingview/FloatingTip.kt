/*
 * Shows a tutorial tip in a floating window sized to its content, which is never dismissed by
 * outside touches and fades in or out over 150 ms. Its window params are refreshed when shown and
 * when attached, and attaching also starts the tip's click animation.
 */
package floatingview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.motorola.stylus.R
import com.motorola.stylus.view.widget.TipView
import timer.gif.BatteryLevelDelegate

class FloatingTip(context: ContextThemeWrapper) : BaseFloatingView(context) {

    val tipView: TipView

    /**
     * Reads and writes of anchorInfo go through this delegate, starting from an empty rect on the
     * TOP side.
     */
    private val anchorInfoDelegate = BatteryLevelDelegate(AnchorInfo(Rect(), AnchorSide.TOP), 2, this)

    var anchorInfo: AnchorInfo by anchorInfoDelegate

    val tipViewContainer: ViewGroup
        get() = tipView.container

    private var tipOffset = 0

    init {
        inflate(context, R.layout.tutorial_float_tip, this)

        tipView = findViewById(R.id.tipView)
        setDisappearTouchOutside(false)
    }

    override fun onShown() {
        refreshParams()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setDisappearTouchOutside(false)
        refreshParams()
        // The click animation starts half a second after attaching.
        postDelayed({ tipView.startClickAnimation() }, 500L)
    }

    /**
     * Sizes the window to the tip's content after the base flags are applied.
     */
    override fun applyWindowFlags() {
        super.applyWindowFlags()
        params.height = LayoutParams.WRAP_CONTENT
        params.width = LayoutParams.WRAP_CONTENT
    }

    override fun createAnimator(entering: Boolean): Animator {
        val fade = ObjectAnimator.ofFloat(
            this, FrameLayout.ALPHA,
            if (entering) 0.0f else 1.0f,
            if (entering) 1.0f else 0.0f
        )
        fade.duration = 150L
        return fade
    }
}

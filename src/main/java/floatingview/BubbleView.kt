package floatingview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.settings2.SettingsPrefs
import com.motorola.stylus.R

/**
 * The floating stylus bubble: a round icon over other apps at the saved bubble position while the
 * pen is out. A click (set by [FloatingViewManager]) opens the shortcut menu beside it.
 */
class BubbleView(context: Context) : BaseFloatingView(context, null, 0, 0) {

    private val iconView = ImageView(context)
    private val bubbleSize = resources.getDimensionPixelSize(R.dimen.float_bubble_size)
    private val edgeWidth = resources.getDimensionPixelSize(R.dimen.float_menu_edge_width)

    init {
        // The icon fills the whole bubble.
        addView(iconView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        refreshIcon()
    }

    /** Reloads the icon, so a theme or overlay change shows. */
    fun refreshIcon() {
        // The drawable is looked up again on each call, so it comes from the current theme and
        // resources.
        iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_active_pen))
    }

    override fun applyWindowFlags() {
        // Super's flags come first; the saved position and size below then overwrite its x, y,
        // width and height.
        super.applyWindowFlags()
        val position = SettingsPrefs.getFloatBubblePosition(edgeWidth, bubbleSize, null)
        params.x = position.x
        params.y = position.y
        // The window is a square of bubbleSize px.
        params.width = bubbleSize
        params.height = bubbleSize
    }

    override fun createAnimator(entering: Boolean): Animator {
        val fade = ObjectAnimator.ofFloat(
            this, FrameLayout.ALPHA,
            if (entering) 0.0f else 1.0f,
            if (entering) 1.0f else 0.0f
        )
        // The fade lasts 150 ms, running 0 to 1 on entry and 1 to 0 on exit.
        fade.duration = 150L
        return fade
    }
}

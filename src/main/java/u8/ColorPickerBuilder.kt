package u8

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import colorpanel.ColorSettingPanel
import colorpalette.OnColorChangedListener
import live.LivePrefs

/**
 * The live colour picker panel shown in [viewGroup]: holds the colour being picked, tells
 * [colorListener] the accepted one (kept among the recent colours) and runs [dismissListener] when closed.
 */
class ColorPickerBuilder(val context: Context, val viewGroup: ViewGroup) : ColorSettingPanel {
    var color: Int = 0
    var colorListener: OnColorChangedListener? = null
    var dismissListener: Runnable? = null

    override val panelView: View get() = viewGroup

    /** Lays the panel out for [gravity], the side of the screen its menu sits on. */
    fun configure(gravity: Int) = onOrientationChanged(gravity)

    override fun onOrientationChanged(gravity: Int) {
        (viewGroup.layoutParams as? FrameLayout.LayoutParams)?.let {
            // Only a FrameLayout parent's params carry gravity; with any other parent the layout
            // stays as it is.
            it.gravity = gravity
            // Setting the params again makes the view lay itself out anew.
            viewGroup.layoutParams = it
        }
    }

    /** Accepts [picked]: it becomes the colour, joins the recent colours and the listener hears it; the panel closes. */
    fun apply(picked: Int) {
        color = picked
        // Removing first moves a repeat to the end: [1,2,3,4,5] with 2 gives [1,3,4,5,2], and a
        // new 6 drops 1.
        val recent = (recentColors() - picked + picked).takeLast(MAX_RECENT)
        // Stored as comma-separated ints, oldest first; apply writes in the background.
        LivePrefs.sp.edit().putString(KEY_RECENT, recent.joinToString(",")).apply()
        colorListener?.onIndexSelected(picked)
        dismiss()
    }

    fun dismiss() {
        // Only hidden; the panel stays in its parent.
        viewGroup.visibility = View.GONE
        dismissListener?.run()
    }

    companion object {
        private const val KEY_RECENT = "live_msg_recent_colors"
        private const val MAX_RECENT = 5

        /** The accepted colours, oldest first. */
        @JvmStatic
        fun recentColors(): List<Int> =
            LivePrefs.sp.getString(KEY_RECENT, "")!!.split(",").filter { it.isNotEmpty() }.map { it.toInt() }
    }
}

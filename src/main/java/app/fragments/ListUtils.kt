package app.fragments

import androidx.core.os.bundleOf
import com.motorola.stylus.bellanix.fragment.BellaNixFragment

/** Makes the sketch-to-image screen's content fragment. */
object ListUtils {
    /** The fragment, told whether the screen was opened from the floating bubble. */
    @JvmStatic
    fun newFragment(launchedFromBubble: Boolean): BellaNixFragment =
        BellaNixFragment().apply { arguments = bundleOf("ARG_LAUNCHED_FROM_BUBBLE" to launchedFromBubble) }
}

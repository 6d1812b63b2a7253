package common

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Pads [view] by the system bars' insets on the chosen sides, on top of its own padding, so its
 * content stays clear of the status and navigation bars.
 */
fun applyInsetsPadding(view: View, top: Boolean, left: Boolean, right: Boolean, bottom: Boolean) {
    // The padding at install time is kept, so each insets pass adds to it and not to the last
    // padded value; without it the padding would grow on every pass.
    val start = intArrayOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(
            start[0] + if (left) bars.left else 0,
            start[1] + if (top) bars.top else 0,
            start[2] + if (right) bars.right else 0,
            start[3] + if (bottom) bars.bottom else 0,
        )
        // The insets are returned unconsumed, so child views receive them too.
        insets
    }
}

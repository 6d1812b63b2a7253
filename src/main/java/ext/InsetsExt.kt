package ext

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the view by the system bars' insets on the chosen sides, on top of its own padding, so its
 * content stays clear of the status and navigation bars.
 */
fun View.applyInsetsPadding(left: Boolean, top: Boolean, right: Boolean, bottom: Boolean) {
    val start = intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            start[0] + if (left) bars.left else 0,
            start[1] + if (top) bars.top else 0,
            start[2] + if (right) bars.right else 0,
            start[3] + if (bottom) bars.bottom else 0,
        )
        insets
    }
}

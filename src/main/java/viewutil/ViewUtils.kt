package viewutil

import android.view.View
import androidx.core.view.doOnLayout

/** Runs the action once the view has a layout: at once if it has one already. */
fun runAfterLayout(view: View, action: () -> Unit) {
    // Runs at once if laid out with no layout pending; otherwise once, after the next layout.
    view.doOnLayout { action() }
}

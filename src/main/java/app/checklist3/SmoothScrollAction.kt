/*
 * Scrolls the list vertically by duration pixels with an accelerating curve; zero scrolls one
 * pixel instead.
 */
package app.checklist3

import android.view.animation.AccelerateInterpolator
import androidx.recyclerview.widget.RecyclerView

class SmoothScrollAction(private val recyclerView: RecyclerView, private val duration: Int) :
    () -> Unit {
    override fun invoke() {
        recyclerView.smoothScrollBy(0,
            if (duration == 0) 1 else duration,
            AccelerateInterpolator()
        )
    }
}

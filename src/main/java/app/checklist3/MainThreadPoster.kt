package app.checklist3

import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls the list smoothly by [offset] pixels when it runs (posted to the list's thread). With
 * nothing to scroll no scroll state changes, so [idleListener] is told at once that the list rests.
 */
class MainThreadPoster(
    private val recyclerView: RecyclerView,
    private val offset: Int,
    private val idleListener: RecyclerView.OnScrollListener? = null,
) : Runnable {
    override fun run() {
        // A zero offset starts no scroll and so no state change, so the listener is told directly.
        // Without a listener, the zero scroll is still requested.
        if (offset == 0 && idleListener != null) {
            idleListener.onScrollStateChanged(recyclerView, RecyclerView.SCROLL_STATE_IDLE)
        } else {
            recyclerView.smoothScrollBy(0, offset)
        }
    }
}

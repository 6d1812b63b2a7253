package app.doodle

import kotlinx.coroutines.Job

/**
 * Merges a doodle layer's new ink into the page's cached picture once drawing pauses: new ink or a
 * move of the shown part cancels the merge that waits, and a move makes the cached page stale.
 */
class MergeManager {
    /** The page's cached picture: stale until it is drawn again. */
    class PageCache {
        /**
         * Starts stale, so the first draw has to build the cache.
         */
        var stale = true
            private set

        fun refresh() {
            // Only marks the cache stale; the redraw happens elsewhere.
            stale = true
        }
    }

    val pageCache = PageCache()

    /** The merge that waits for drawing to pause. */
    var pending: Job? = null

    fun cancelPending() {
        // Cancelled before it is cleared, so a waiting merge can't run after release.
        pending?.cancel()
        pending = null
    }

    fun release() {
        cancelPending()
        pageCache.refresh()
    }
}

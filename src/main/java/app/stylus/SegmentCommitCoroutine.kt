package app.stylus

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * SegmentCollector kind 0's block for withContext: commits a batch of segments to the handler's
 * doodle layer ([ShortcutSyncCoroutine]). [completion] is the caller's, unused as in the given
 * call, which passes null.
 */
class SegmentCommitCoroutine(
    private val handler: AppInitializer,
    private val segments: List<*>,
    completion: Continuation<*>?,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        // Null entries are dropped before the commit, which gets the segments in their given
        // order.
        val commit: suspend () -> Unit = { ShortcutSyncCoroutine(handler, segments.filterNotNull()).run() }
        // The suspend lambda is called straight away with the caller's continuation. It returns
        // the result, or the suspended marker if the commit suspends.
        @Suppress("UNCHECKED_CAST")
        return (commit as (Continuation<Unit>) -> Any?).invoke(continuation)
    }
}

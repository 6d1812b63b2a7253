package app.stylus

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Commits a batch of strokes (DoodleSegments) that the touch trail handler collected to its doodle
 * layer's content, in order.
 */
class SegmentCommitCoroutine(
    private val handler: NoteTouchTrailHandler,
    private val segments: List<*>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        (handler.host as StylusDoodleTarget).commitSegmentsToBackground(segments)
    }
}

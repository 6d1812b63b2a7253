package autoshape

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Drains the segments of a ShapeRecognitionQueue that are due, as a coroutine body. */
class DrainQueueTask(
    private val queue: ShapeRecognitionQueue,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * The queue's drain runs under the caller's continuation and may return the suspension marker.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        ShapeRecognitionQueue.drainQueue(queue, continuation)
}

package autoshape

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Drains the queue every 100 ms for as long as the running coroutine stays active. */
class RejectLoopCoroutine(
    private val queue: ShapeRecognitionQueue
) : suspend (CoroutineScope) -> Unit {

    /**
     * Cancelling the scope ends the loop, either at the next check or during the delay.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            suspendCoroutineUninterceptedOrReturn<Unit> { ShapeRecognitionQueue.drainQueue(queue, it) }
            delay(100L)
        }
    }
}

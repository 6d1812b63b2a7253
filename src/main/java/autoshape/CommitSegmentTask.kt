package autoshape

import com.motorola.stylus.note.doodle.stroke.DoodleSegment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Commits a segment at once, as a coroutine body: it goes to the handler's segment collector as a
 * batch of its own, past the delay queue.
 */
class CommitSegmentTask(
    private val handler: TouchTrailHandler,
    private val segment: DoodleSegment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Starts the body on the caller's thread; returns COROUTINE_SUSPENDED when sendBatch suspends,
     * else the body's result.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? =
        suspend { handler.segmentHistory.sendBatch(listOf(DelaySegment(segment)), true); Unit }
            .startCoroutineUninterceptedOrReturn(continuation)
}

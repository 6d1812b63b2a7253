/*
 * Checks how ShapeRecognitionQueue releases segments. Three segments are offered out of order. The
 * first value on the shared flow must hold only the two whose start time has passed, sorted by
 * that time and paired with false, while the third stays queued.
 */
package autoshape

import app.stream.DoodleLine
import app.stream.DoodlePoint
import app.stream.DoodleSegmentFactory
import com.motorola.stylus.note.doodle.stroke.DoodleSegment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShapeRecognitionQueueTest {

    /**
     * Only the first point's time is set, because that time marks when each segment started.
     */
    private fun segmentStartingAt(time: Long): DoodleSegment = DoodleSegmentFactory.obtain().apply {
        lines.add(DoodleLine().apply { points.add(DoodlePoint.obtain().also { it.time = time }) })
    }

    @Test
    fun dueStrokesReachTheCommitFlowInStrokeOrderWhileFreshOnesWait() = runBlocking {
        val queue = ShapeRecognitionQueue()
        val now = System.currentTimeMillis()
        val earlier = segmentStartingAt(now - 10_000)
        val later = segmentStartingAt(now - 9_000)
        val fresh = segmentStartingAt(now + 60_000)
        // The segments are offered as later, fresh, earlier, so an expected earlier-then-later
        // batch shows that the queue sorts them rather than keeping offer order.
        listOf(later, fresh, earlier).forEach { queue.queue.offer(DelaySegment(it)) }

        // The flow's element type is not known here, so the cast to a pair is unchecked.
        @Suppress("UNCHECKED_CAST")
        val batch = withTimeout(5_000) { queue.shared.first() } as Pair<List<DoodleSegment>, Boolean>

        assertEquals(listOf(earlier, later), batch.first)
        assertEquals(false, batch.second)
        // fresh starts a minute after now, so it is still waiting in the queue.
        assertEquals(listOf(fresh), queue.queue.map { it.s })
    }
}

/*
 * Polls a DdaConnector while it stays connected and turns the current finger samples into one
 * synthetic ACTION_MOVE MotionEvent per pass, which it emits to a flow collector. Pointers listed
 * in history are skipped. Samples for each remaining pointer come from lrdda, are wrapped as
 * DdaPoint and passed through lookupPoints. The event carries each pointer's first sample, and a
 * lone pointer also gets its later samples as history. Each pass waits 1 ms when the connector has
 * not started or there are no points, and again after each emit.
 */
package app.touch

import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import app.stylus.FeatureFlags
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

class TouchFrameLoop(
    private val owner: DdaConnector,
) {
    /**
     * Runs on the caller's coroutine until the connector disconnects or the Job is no longer
     * active.
     */
    suspend fun run(
        frameClock: FlowCollector<MotionEvent>,
    ) {
        while (owner.connected) {
            // This check makes a cancelled job end the loop with a normal return, even while
            // points keep arriving.
            coroutineContext[Job]?.also {
                if (!it.isActive)
                    return
            }

            // Until started2 is set, the loop only sleeps and checks again, and no events are
            // built.
            if (!owner.started2.get()) {
                delay(1)
                continue
            } else {
                if (FeatureFlags.isLrDdaDebugEnabled())
                    Log.d("LrDDA", "-----doFrame-----")
            }

            val history = owner.history

            // For each pointer not in history, major and minor are divided by deviceParams.scale
            // (for example, 40 with a scale of 2 gives 20). Pointers for which lookupPoints
            // returns null or an empty list are dropped.
            val allPoints = owner.pointCache.filterKeys { !history.contains(it) }
                .asIterable()
                .map { (pointerId, _) ->
                    owner.lrdda.getFingerPoints(pointerId)
                        .map { p ->
                            DdaPoint(
                                pointerId,
                                p.x,
                                p.y,
                                p.pres,
                                0f,
                                0f,
                                p.major / owner.deviceParams.scale,
                                p.minor / owner.deviceParams.scale,
                                p.frame_no,
                                p.status,
                            )
                        }
                }
                .mapNotNull { owner.lookupPoints(0, it) }
                .filter { it.isNotEmpty() }

            if (allPoints.isEmpty()) {
                delay(1)
                continue
            }

            // every emitted pointer must still be tracked
            val c0 = owner.pointCache[allPoints.first().first().pointerId]!!
            // There is one PointerProperties per pointer, in allPoints order, so index i here
            // matches coordinate i in pcs; the !! throws if the id is missing from pointCache.
            val pps = allPoints.map { pts ->
                val pp = MotionEvent.PointerProperties()
                pp.id = pts.first().pointerId
                val c = owner.pointCache[pp.id]!!

                // 0 is MotionEvent.TOOL_TYPE_UNKNOWN.
                pp.toolType = 0
                pp
            }.toTypedArray()

            // Only each pointer's first sample becomes its coordinate in the new event.
            val pcs = allPoints.map { pts ->
                pts.map {
                    MotionEvent.PointerCoords().apply {
                        x = it.x
                        y = it.y
                        pressure = it.pressure
                        touchMajor = it.major
                        touchMinor = it.minor
                        orientation = it.orientation
                        setAxisValue(MotionEvent.AXIS_TILT, it.tilt)
                    }
                }
            }.map { it.first() }.toTypedArray()

            // Down time and event time share one uptime reading, and shifting in pointer index 0
            // leaves the action as plain ACTION_MOVE.
            val when0 = SystemClock.uptimeMillis()
            val mev = MotionEvent.obtain(
                when0,
                when0,
                MotionEvent.ACTION_MOVE or (0 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                allPoints.size,
                pps,
                pcs,
                0,
                0,
                0f,
                0f,
                0,
                0,
                0,
                0,
            )

            // This holds all samples of the first pointer only, used as the batch source below.
            val pcs0 = allPoints.map { pts ->
                pts.map {
                    MotionEvent.PointerCoords().apply {
                        x = it.x
                        y = it.y
                        pressure = it.pressure
                        touchMajor = it.major
                        touchMinor = it.minor
                        orientation = it.orientation
                        setAxisValue(MotionEvent.AXIS_TILT, it.tilt)
                    }
                }
            }.first()

            // a single pointer carries its later samples as batched history
            if (allPoints.size == 1 && pcs0.size > 1) {
                // The first sample is already in the event. Each addBatch moves the current sample
                // into history and makes the new one current. With 3 samples, 2 batches are added,
                // historySize becomes 2 and the last sample is current. All batches use when0,
                // size 0f and meta state 0.
                pcs0.takeLast(pcs0.size - 1)
                    .forEach { pc ->
                        mev.addBatch(when0, pc.x, pc.y, pc.pressure, 0f, 0)
                    }
            }

            // Historical samples are logged first and the current one last, matching the order
            // left by addBatch.
            if (FeatureFlags.isLrDdaDebugEnabled()) {
                (0 until mev.historySize).forEach { index ->
                    val log = "generate ev: ${mev.getHistoricalX(index)}, ${mev.getHistoricalY(index)}"
                    Log.d("LrDDA", log)
                }
                val log = "generate ev: ${mev.x}, ${mev.y}"
                Log.d("LrDDA", log)
            }

            if (FeatureFlags.isLrDdaDebugEnabled())
                Log.d("LrDDA", "-----doFrame end-----")
            // The emit may suspend while the collector handles the event, and the following delay
            // sets the pace of the next poll.
            frameClock.emit(mev)
            delay(1)
        }
    }
}

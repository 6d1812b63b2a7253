package settings

import android.view.MotionEvent
import app.settings.VolumeController
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.math.hypot

/**
 * A stylus move sets the writing sound's loudness by the pen's speed since its last point (silent
 * when it stands still, full from 2 px/ms), as a coroutine body; the event is a copy, recycled here.
 */
class PointerMoveCoroutine(
    private val event: MotionEvent,
    private val sound: VolumeController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val index = event.findPointerIndex(sound.stylusPointerId)
        val elapsed = event.eventTime - sound.lastEventTime
        // A missing stylus pointer (index -1) or no time passed changes nothing; elapsed above 0
        // also avoids dividing by zero.
        if (index >= 0 && elapsed > 0) {
            val x = event.getX(index)
            val y = event.getY(index)
            // Speed over 2: 10 px in 10 ms gives 0.5, and 30 px in 10 ms gives 1.5, clamped to 1.
            val volume = (hypot(x - sound.lastPoint.x, y - sound.lastPoint.y) / elapsed / 2f).coerceIn(0f, 1f)
            // A stream id of 0 means no sound is playing, so there is nothing to set.
            if (sound.streamId != 0) {
                sound.soundPool.setVolume(sound.streamId, volume, volume)
            }
            sound.lastPoint.set(x, y)
            sound.lastEventTime = event.eventTime
        }
        // Recycled on every path, so each copy is released once.
        event.recycle()
        return Unit
    }
}

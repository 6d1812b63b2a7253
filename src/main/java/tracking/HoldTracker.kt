package tracking

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.stylus.FeatureFlags

/**
 * The hold state of one pointer for auto-shape: each move past the touch slop restarts its timer
 * ([restartTimer]); when the pointer then stays put for the auto-shape pause, it is holding at
 * ([holdX], [holdY]) and its owner hears (pointer id, true); a release is sent as false.
 */
class HoldTracker(private val pointerId: Int, private val owner: HoldTrackers) : Handler.Callback {
    var currentX = 0.0f
    var currentY = 0.0f
    var anchorX = 0.0f
    var anchorY = 0.0f
    var holdX = 0.0f
    var holdY = 0.0f
    var holding = false
    val touchSlop get() = owner.touchSlop
    /**
     * Each restart removes only this pointer's pending message.
     */
    val messageWhat = pointerId
    val handler = Handler(Looper.getMainLooper(), this)

    fun restartTimer() {
        // Removing first leaves one pending hold, timed from the latest move past the slop.
        handler.removeMessages(messageWhat)
        handler.sendMessageDelayed(handler.obtainMessage(messageWhat, true), FeatureFlags.AUTO_SHAPE_PAUSE_DELAY.toLong())
    }

    override fun handleMessage(msg: Message): Boolean {
        // true is the hold timer firing; false, a release, only reaches the owner.
        val held = msg.obj as Boolean
        if (held) {
            holding = true
            // The hold point is where the pointer last was when the timer fired.
            holdX = currentX
            holdY = currentY
        }
        owner.onHold(pointerId, held)
        return true
    }
}

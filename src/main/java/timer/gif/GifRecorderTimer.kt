/*
 * Tracks elapsed play or record time in 70 ms steps. Setting STARTED stamps startTime and reports
 * position through onStart, pausing adds the rounded time since that stamp, and seeking rewinds or
 * resets it, with position reported through the optional onProgress.
 */
package timer.gif

import kotlin.properties.Delegates

class GifRecorderTimer(
    private val onStart: (Long) -> Unit,
    private val onProgress: ((Long) -> Unit)?
) {

    // duration(ms)
    private var elapsedTime = 0L

    // player currentTime(ms), or record currentTime(ms)
    var position = 0L
    var startTime = 0L

    /**
     * Runs on every assignment, so setting STARTED again restamps startTime.
     */
    var timerStatus: TimerStatus by Delegates.observable(TimerStatus.NOT_STARTED) { _, _, newStatus ->
        if (newStatus == TimerStatus.STARTED) {
            startTime = System.currentTimeMillis()
            onStart.invoke(position)
        }
    }

    private val tickTask = TimerTickTask(this)

    // The timer's state under the names the live message surface uses.
    var elapsed: Long
        get() = elapsedTime
        set(value) { elapsedTime = value }
    val onTick get() = onProgress
    val ticker get() = tickTask

    fun currentStatus() = timerStatus

    fun updateStatus(status: TimerStatus) {
        timerStatus = status
    }

    fun pause(updateOnly: Boolean) = timerPause(updateOnly)

    fun timerPause(updateOnly: Boolean) {
        if (timerStatus != TimerStatus.STARTED) return

        // Round the elapsed time up to whole 70 ms frames
        val diff = (System.currentTimeMillis() - startTime).toInt()
        // E.g. 150 ms gives 2 remainder 10, so 3 frames and 210 ms are added.
        var duration = diff / 70
        if (diff.mod(70) > 0) {
            duration++
        }
        elapsedTime += duration * 70L
        position = elapsedTime
        // Restamping lets updateOnly calls repeat without counting time twice.
        startTime = System.currentTimeMillis()

        if (!updateOnly) {
            onProgress?.invoke(position)
            timerStatus = TimerStatus.PAUSED
        }
    }

    fun seekTo(millis: Long, resume: Boolean) {
        if (resume) {
            elapsedTime = 0L
        } else {
            // Otherwise millis rewinds the time, rounded up the same way and floored at 0: 100 ms
            // taken from 210 leaves 70.
            val diff = millis.toInt()
            var duration = diff / 70
            if (diff.mod(70) > 0) {
                duration++
            }
            elapsedTime -= duration * 70L
            if (elapsedTime < 0L) {
                elapsedTime = 0L
            }
        }
        position = elapsedTime
        onProgress?.invoke(position)

        // Below 15000 ms the timer pauses; PAUSED never calls onStart.
        if (position < 15000L) {
            timerStatus = TimerStatus.PAUSED
        }
    }

}

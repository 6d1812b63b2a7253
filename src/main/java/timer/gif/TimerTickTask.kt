package timer.gif

import android.os.Handler
import android.os.Looper
import app.audio.TimedMediaPlayer

/**
 * Ticks every 100 ms on the main thread while started: a playing audio player reports its
 * position, a live message timer brings its position up to date.
 */
class TimerTickTask(private val owner: Any) : Runnable {
    private val handler = Handler(Looper.getMainLooper())

    fun start() {
        // Removing first keeps a second start from running two tick chains at once.
        handler.removeCallbacks(this)
        handler.post(this)
    }

    fun cancel() {
        handler.removeCallbacks(this)
    }

    override fun run() {
        when (owner) {
            is TimedMediaPlayer -> {
                // Returning before the repost ends the ticking; start must be called to resume.
                if (!owner.isPlaying) return
                owner.onProgress?.invoke(owner.currentPosition)
            }
            is GifRecorderTimer -> {
                if (owner.timerStatus != TimerStatus.STARTED) return
                owner.timerPause(true)
            }
        }
        // Each tick schedules the next one 100 ms after it ran.
        handler.postDelayed(this, 100L)
    }
}

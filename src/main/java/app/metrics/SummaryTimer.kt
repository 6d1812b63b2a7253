package app.metrics

import android.os.SystemClock

/** Measures how long one AI request took, from start to stop. */
class SummaryTimer {
    private var startTime = 0L
    private var stopTime = 0L

    fun reset() {
        startTime = 0L
        stopTime = 0L
    }

    fun start() {
        // elapsedRealtime includes deep sleep; after reset() and before stop(), time() is
        // negative.
        startTime = SystemClock.elapsedRealtime()
    }

    fun stop() {
        stopTime = SystemClock.elapsedRealtime()
    }

    /** Milliseconds between start and stop. */
    fun time(): Long = stopTime - startTime
}

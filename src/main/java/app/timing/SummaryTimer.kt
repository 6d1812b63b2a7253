package app.timing

/**
 * Times one AI request: the caller stamps startTime when it sends and endTime when the answer
 * comes (or calls start() and stop()).
 */
class SummaryTimer {
    var startTime: Long = 0
    var endTime: Long = 0

    /**
     * Zero is the unstamped marker that elapsedTime tests for.
     */
    fun reset() {
        startTime = 0
        endTime = 0
    }

    fun start() {
        startTime = System.currentTimeMillis()
    }

    /**
     * Example: start at 1000 and stop at 1250 gives 250. Stopping without a start gives 0.
     */
    fun stop() {
        endTime = System.currentTimeMillis()
    }

    /** Milliseconds from start to end; 0 until both are stamped. */
    fun elapsedTime(): Long = if (startTime == 0L || endTime == 0L) 0 else endTime - startTime

    fun time(): Long = elapsedTime()
}

package timer.gif

/** State of the live message recording or playback timer. */
enum class TimerStatus {
    /**
     * Any state but STARTED stops the tick task from posting its next tick.
     */
    NOT_STARTED,
    STARTED,
    PAUSED
}

package utils

/** Counts the metrics upload runs that finished since the daily upload was scheduled. */
class ListUtils(var finishedRuns: Int) {
    /**
     * Counts up from whatever value the constructor was given; nothing here resets it.
     */
    fun onWorkFinished() {
        finishedRuns++
    }
}

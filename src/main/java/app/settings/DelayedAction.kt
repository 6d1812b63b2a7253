package app.settings

/**
 * A timeout that fires once: lannerio.DeferredTask kind 4 runs it after [delayMillis] and tells
 * [callback] that the time ran out.
 */
class DelayedAction(@JvmField val delayMillis: Long, @JvmField val callback: Callback) {
    /**
     * Marks a timeout that has run, so it is not reported twice.
     */
    @JvmField
    var fired = false

    fun interface Callback {
        fun onTimeout(timedOut: Boolean)
    }
}

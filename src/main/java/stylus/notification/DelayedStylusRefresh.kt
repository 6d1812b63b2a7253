package stylus.notification

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedStylusRefresh(
    private val refreshTarget: StylusStateListener,
    private val statusTarget: StylusManager,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The retry count goes up before the request, so it counts attempts that have been started
     * rather than ones that succeeded.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Wait 1 second, count the retry, then request the stylus proxy again
        delay(1000L)
        // The increment is not atomic, so concurrent refreshes could lose a count.
        refreshTarget.retryCount++
        statusTarget.requestProxy()
    }
}

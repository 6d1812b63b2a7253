package stylus.notification

import kotlinx.coroutines.CoroutineScope

/** Tells each of the manager's callbacks of one stylus event. */
class ProxyCoroutine(
    private val manager: StylusManager,
    private val event: Function1<StylusCallback, Unit>,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Callbacks are called one after another; one that throws stops the rest from being told.
        for (callback in manager.callbacks) {
            event(callback)
        }
    }
}

/** The SDK's charge state number as a [BatteryStatus]; unknown numbers are UNKNOWN. */
fun toBatteryStatus(state: Int): BatteryStatus =
    BatteryStatus.values().firstOrNull { it.state == state } ?: BatteryStatus.UNKNOWN

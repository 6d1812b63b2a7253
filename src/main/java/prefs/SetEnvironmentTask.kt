/*
 * The body finishes without suspending and returns Unit as the block's result.
 */
package prefs

import analytics.event.MetricsEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Coroutine body that stores the metrics server environment by name. */
class SetEnvironmentTask(
    private val provider: PreferencesProvider,
    private val environment: MetricsEnvironment,
    completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        provider.preferences().edit().putString("environment", environment.name).apply()
        return Unit
    }
}

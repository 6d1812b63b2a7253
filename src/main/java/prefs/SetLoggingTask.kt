/*
 * The body finishes without suspending and returns Unit, writing to the same preferences that hold
 * the other metrics settings.
 */
package prefs

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Coroutine body that turns metrics logging on or off. */
class SetLoggingTask(
    private val provider: PreferencesProvider,
    private val enabled: Boolean,
    completion: Continuation<*>?
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        // apply saves to disk in the background without waiting.
        provider.preferences().edit().putBoolean("logging_enabled", enabled).apply()
        return Unit
    }
}

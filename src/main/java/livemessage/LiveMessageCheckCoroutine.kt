package livemessage

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The live message manager's check of its enabled state after a screen change (CallbackDispatcher
 * kind 1): a panel on a screen that went off or locked closes.
 */
class LiveMessageCheckCoroutine(
    val manager: LiveMessageManager,
    val screenChanged: Boolean,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The check reads the current screen state itself, so a late run still sees the screen as it
     * is now.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        manager.checkLiveMessageEnableState()
    }
}

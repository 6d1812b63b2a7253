package livemessage

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The live message manager's check of its enabled state after a screen change (CallbackDispatcher
 * kind 1). The tree doesn't say what the check reads, so it checks nothing; no manager exists to
 * start it.
 */
class LiveMessageCheckCoroutine(
    val manager: LiveMessageManager,
    val screenChanged: Boolean,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}

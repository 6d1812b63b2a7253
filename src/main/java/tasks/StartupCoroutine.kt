package tasks

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The work that start-up launches once the app's components are set up (CommonStuffInitializer,
 * which hands it arity 2 and no completion). Nothing in the tree says what more it does, so it
 * completes at once.
 */
class StartupCoroutine(arity: Int, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}

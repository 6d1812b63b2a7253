package app.aicore

import kotlinx.coroutines.CoroutineScope

class StatusCoroutine(val owner: AiCoreClient) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is unused; this only forwards to the owner's refresh.
        owner.refresh()
    }
}

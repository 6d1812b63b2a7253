package app.aicore

import kotlinx.coroutines.CoroutineScope

class StatusCoroutine(val owner: AiCoreClient) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is unused; this only runs the owner's summary request.
        AiCoreClient.summarizeText(owner)
    }
}

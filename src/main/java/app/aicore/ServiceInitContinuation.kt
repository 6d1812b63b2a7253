/*
 * Asks the given client to fetch its account token.
 */
package app.aicore

class ServiceInitContinuation(
    private val draftSaver: AiCoreClient
) {
    suspend fun run() {
        draftSaver.fetchAccountToken()
    }
}

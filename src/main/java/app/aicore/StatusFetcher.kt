/*
 * Returns the summarization model's status, printing any thrown error and falling back to
 * AiStatus.Unavailable.
 */
package app.aicore

import com.motorola.aicore.sdk.model.AiStatus

class StatusFetcher(val owner: AiCoreClient) : () -> AiStatus {
    override fun invoke(): AiStatus {
        val status = runCatching {
            owner.summarizationModel.getStatus()
        }.onFailure {
            it.printStackTrace()
        }
        return status.getOrDefault(AiStatus.Unavailable)
    }
}

/*
 * Supplies an AiStatus on demand from the holder's shape model, printing any exception and
 * returning AiStatus.Unavailable instead.
 */
package app.aicore

import com.motorola.aiservices.sdk.model.AiStatus

class AiStatusFetcher(private val holder: AutoShapeViewModel) : () -> AiStatus {
    override fun invoke(): AiStatus {
        val result = kotlin.runCatching {
            holder.shapeModel.getStatus()
        }
        val exception = result.exceptionOrNull()
        exception?.printStackTrace()
        return result.getOrDefault(AiStatus.Unavailable)
    }
}

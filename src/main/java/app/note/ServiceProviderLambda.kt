/*
 * Provides two shared no-argument functions. NOOP returns Unit. RESOLVE_SERVICE asks Koin's global
 * container for a LiveTranscriptionViewModel on every call. The private constructor limits kind to
 * these two values.
 */
package app.note

import app.aicore.LiveTranscriptionViewModel
import org.koin.core.context.GlobalContext

class ServiceProviderLambda private constructor(private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> { /* no-op */ }
            else -> GlobalContext.get().get<LiveTranscriptionViewModel>()
        }
    }

    companion object {
        val NOOP: ServiceProviderLambda = ServiceProviderLambda(0)
        val RESOLVE_SERVICE: ServiceProviderLambda = ServiceProviderLambda(1)
    }
}

/*
 * Supplies the OfflineTranscribeViewModel from Koin's global container on each call.
 */
package app.ui.clicks

import org.koin.core.context.GlobalContext
import app.aicore.OfflineTranscribeViewModel

object ServiceLookup : () -> OfflineTranscribeViewModel {

    override fun invoke(): OfflineTranscribeViewModel {
        val container = GlobalContext.get()
        // This throws if Koin has not started or has no definition for the type.
        return container.get(OfflineTranscribeViewModel::class, null, null)
    }
}

package app.ui.clicks

import og.AppContainer
import app.aicore.OfflineTranscribeViewModel

object ServiceLookup : () -> OfflineTranscribeViewModel {

    /**
     * Resolves the view model from the root scope on each call, so it is never cached here.
     */
    override fun invoke(): OfflineTranscribeViewModel {
        val container = AppContainer.current().registry
        return container.rootScope.get(null, OfflineTranscribeViewModel::class, null) as OfflineTranscribeViewModel
    }
}

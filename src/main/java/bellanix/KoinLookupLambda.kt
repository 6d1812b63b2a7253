package bellanix

import app.aicore.BellaNixViewModel
import org.koin.core.context.GlobalContext

internal object KoinLookupLambda : () -> BellaNixViewModel {
    override fun invoke(): BellaNixViewModel {
        // Resolves the view model from the Koin container with no qualifier or parameters.
        return GlobalContext.get().get<BellaNixViewModel>()
    }
}

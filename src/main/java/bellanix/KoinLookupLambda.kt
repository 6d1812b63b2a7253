package bellanix

import app.aicore.BellaNixViewModel
import og.a0_2

internal object KoinLookupLambda : () -> BellaNixViewModel {
    override fun invoke(): BellaNixViewModel {
        // Resolves the view model from the Koin container with no qualifier or parameters; the
        // cast throws if another type comes back.
        return a0_2.P().a.d.a(null, BellaNixViewModel::class, null) as BellaNixViewModel
    }
}

/*
 * Forwards the given model data to the fragment's handleUiState from a suspending context.
 */
package bellanix

import app.aicore.BellaNixModelData
import com.motorola.stylus.bellanix.fragment.BellaNixFragment

internal suspend fun BellaNixSuspendLambda(fragment: BellaNixFragment, model: BellaNixModelData) {
    fragment.handleUiState(model)
}

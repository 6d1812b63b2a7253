package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Switches to the immediate main dispatcher and runs the block there, keeping the calling scope.
suspend fun CoroutineScope.t0_2(
    lifecycle: s_2,
    minState: r_2,
    block: suspend CoroutineScope.() -> Unit
) {
    // The caller's scope is captured before withContext, because inside the block "this" is the
    // new context's scope.
    val scope = this
    withContext(Dispatchers.Main.immediate) {
        s0_2(lifecycle, minState, scope, block)
    }
}

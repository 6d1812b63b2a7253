/*
 * Waits briefly, then gets PenInsertStateModel from Koin and attaches it to the given holder.
 */
package app.sync2

import kotlinx.coroutines.delay
import org.koin.core.context.GlobalContext
import stylus.notification.PenInsertStateModel

suspend fun delayedSyncJob(
    owner: ContextWrapperHolder
) {
    // Suspends for at least 1 ms, so the lookup and the attach run only after this suspension
    // point.
    delay(1)
    val penModel = GlobalContext.get().get<PenInsertStateModel>()
    owner.attachPenState(penModel)
}

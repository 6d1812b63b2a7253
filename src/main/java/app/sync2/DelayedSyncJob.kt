package app.sync2

import kotlinx.coroutines.delay
import og.a0_2
import stylus.notification.PenInsertStateModel

suspend fun delayedSyncJob(
    owner: ContextWrapperHolder
) {
    // Suspends for at least one millisecond before the pen model lookup and attach below.
    delay(1)
    val penModel = a0_2.P().a.d.a(null, PenInsertStateModel::class, null) as PenInsertStateModel
    owner.attachPenState(penModel)
}

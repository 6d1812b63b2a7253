package tasks

import analytics.Analytics
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.GlobalContext
import kotlin.coroutines.Continuation

/**
 * The work that start-up launches once the app's components are set up (CommonStuffInitializer,
 * which hands it arity 2 and no completion): it starts the metrics client, which schedules the
 * daily upload of the counted uses (the hourly check-in is enqueued by the initializer itself).
 */
class StartupCoroutine(arity: Int, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reads the Context from Koin's global container; Koin must be started before this runs,
        // or the lookup throws.
        Analytics.startMetrics(GlobalContext.get().get<Context>())
    }
}

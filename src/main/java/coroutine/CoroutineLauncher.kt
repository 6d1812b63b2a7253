package coroutine

import app.ai.helper.CoroutineBuilders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Starts work in the app's scope, which outlives screens and view models.
 */
object CoroutineLauncher {
    /**
     * Both return the Job, so callers can cancel or join the work.
     */
    @JvmStatic
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = CoroutineBuilders.launchJob(block)

    @JvmStatic
    fun launchAsync(block: suspend CoroutineScope.() -> Unit): Job = CoroutineBuilders.launchTask(block)
}

/*
 * Runs ActionDeleteCoroutine for one action id on Dispatchers.IO, suspending the caller until the
 * delete finishes.
 */
package app.checklist3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ActionDeleteLauncher(
    private val owner: ReminderScheduler,
    private val actionId: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val actionDeleteCoroutine = ActionDeleteCoroutine(owner, actionId)
        // Errors are caught inside the delete itself, so they do not surface here.
        withContext(Dispatchers.IO, actionDeleteCoroutine)
    }
}

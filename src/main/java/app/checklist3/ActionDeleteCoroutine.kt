/*
 * Deletes one stored action by id through the ActionDatabase DAO, using the context from the
 * scheduler's host container. Any failure is caught, then logged with the id and its stack trace
 * printed, so the coroutine completes normally.
 */
package app.checklist3

import android.util.Log
import com.motorola.stylus.note.checklist.db.ActionDatabase
import app.settings.LogTags as LogTag
import kotlinx.coroutines.CoroutineScope

class ActionDeleteCoroutine(
    private val owner: ReminderScheduler,
    private val actionId: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val context = owner.host.container.contextInstance
            ActionDatabase.getInstance(context).actionDao().deleteById(actionId)
        }.exceptionOrNull()?.let {
            Log.e(LogTag.get(), "delete action failed: id=$actionId", null)
            it.printStackTrace()
        }
    }
}

/*
 * Loads every stored action on the caller's dispatcher and logs each one. It returns only those
 * whose notifyTime is later than createTime. Any exception yields null rather than an empty list.
 */
package app.checklist3

import action.Action
import android.util.Log
import com.motorola.stylus.note.checklist.db.ActionDatabase
import app.settings.LogTags as LogTag
import kotlinx.coroutines.CoroutineScope

class ActionLoadCoroutine(
    private val owner: ReminderScheduler,
) : suspend (CoroutineScope) -> List<Action>? {

    override suspend fun invoke(scope: CoroutineScope): List<Action>? {
        return runCatching {
            val context = owner.host.container.contextInstance
            val actions = ActionDatabase.getInstance(context).actionDao().getAll()
            for (action in actions) {
                Log.d(LogTag.get(), "action=$action")
            }
            // The check is strict, so equal times are dropped too: notifyTime 100 with createTime
            // 100 is filtered out.
            actions.filter { action ->
                action.notifyTime > action.createTime
            }
        }.getOrNull()
    }
}

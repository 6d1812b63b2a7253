package com.motorola.stylus.note.checklist

import android.util.Log
import com.motorola.stylus.note.checklist.db.ActionDatabase
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The reminder notification's action: records that the user acted on the to-do, so the open
 * checklist checks it (an action time later than the notify time marks the to-do done).
 */
class `FakeActivity$onCreate$3`(
    private val activity: FakeActivity,
    private val todoId: Long,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val actionDao = ActionDatabase.getInstance(activity.applicationContext).actionDao()
        // With no row for the to-do, this logs and leaves the table unchanged.
        val action = actionDao.actionById(todoId).firstOrNull()
        if (action == null) {
            Log.e("FakeActivity", "No reminder action for to-do $todoId")
            return
        }
        // Now is later than the notify time once the reminder has been shown, which marks the
        // to-do done.
        action.actionTime = System.currentTimeMillis()
        actionDao.update(action)
    }
}

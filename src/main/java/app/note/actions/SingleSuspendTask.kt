package app.note.actions

import app.task.TaskOwner
import kotlinx.coroutines.CoroutineScope

/**
 * Returns whatever owner.load yields; the coroutine scope is ignored.
 */
class SingleSuspendTask(private val owner: TaskOwner) : suspend (CoroutineScope) -> Any? {
    override suspend operator fun invoke(scope: CoroutineScope) : Any? {
        return owner.load();
    }
}

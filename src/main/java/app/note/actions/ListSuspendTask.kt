package app.note.actions

import app.task.TaskOwner
import kotlinx.coroutines.CoroutineScope

/**
 * Runs owner.process over the given items; the scope argument is never used.
 */
class ListSuspendTask(private val owner: TaskOwner, private val items: List<Any?>) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        owner.process(items);
    }
}

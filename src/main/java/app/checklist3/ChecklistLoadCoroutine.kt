package app.checklist3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class ChecklistLoadCoroutine(
    private val delayMillis: Long,
    private val holder: TodoDataHelper,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Listener wiring waits the given delay before it runs.
        delay(delayMillis)

        // Children are wired only under parents, so a child reached only through its parent still
        // reports to the holder.
        for (todo in holder.getTodos()) {
            todo.onStateChangeListener = holder
            if (todo.isParent) {
                for (child in todo.children) {
                    child.onStateChangeListener = holder
                }
            }
        }
        val todoD = holder.findTodo(996L)
        if (todoD != null && !todoD.isSpring) {
            holder.findTodo(996L)?.isSpring = true
        }
        // A full refresh covers the listener and flag changes together.
        holder.adapter.notifyDataSetChanged()
    }
}

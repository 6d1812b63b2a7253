package app.note.actions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs the merged note's text layer tasks one after another, in the order they were launched
 * ([AudioRecordingPart.launchTask]): inserts and restores never interleave.
 */
object SerialTask {
    /**
     * A single mutex in an object, so tasks from every layer wait on one another.
     */
    private val mutex = Mutex()

    /** [task] is a suspend body, with ((CoroutineScope) -> Unit) or without a scope. */
    @Suppress("UNCHECKED_CAST")
    suspend fun run(task: Any, scope: CoroutineScope) {
        mutex.withLock {
            // A body that takes a scope is invoked with two arguments (the scope and the
            // continuation); one without takes only the continuation.
            if (task is Function2<*, *, *>) {
                (task as suspend CoroutineScope.() -> Unit).invoke(scope)
            } else {
                (task as suspend () -> Unit).invoke()
            }
        }
    }
}

package app.note.actions

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.CoroutineScope

/**
 * Returns the next list the owner channel yields; the coroutine scope is ignored.
 */
class SingleSuspendTask(private val owner: ReceiveChannel<List<String>>) : suspend (CoroutineScope) -> Any? {
    override suspend operator fun invoke(scope: CoroutineScope) : Any? {
        return owner.receive()
    }
}

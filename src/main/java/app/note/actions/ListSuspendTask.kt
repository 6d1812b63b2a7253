package app.note.actions

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the given items to the owner channel; the scope argument is never used.
 */
class ListSuspendTask(private val owner: SendChannel<List<String>>, private val items: List<String>) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        owner.send(items)
    }
}

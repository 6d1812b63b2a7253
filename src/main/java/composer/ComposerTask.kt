package composer

import com.motorola.stylus.note.text.composer.EditTextComposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Disposes of a text composer: detaches it and resets its page, so it can be handed out again. */
class ComposerTask(
    private val composer: EditTextComposer,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // cleanup runs on the main thread whatever the caller's dispatcher, and invoke returns
        // once it is done.
        withContext(Dispatchers.Main) { composer.cleanup() }
    }
}

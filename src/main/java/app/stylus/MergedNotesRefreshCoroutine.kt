package app.stylus

import com.motorola.stylus.MergedNotesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Brings the merged note's action bar and bottom tool bar in line with its draw mode. */
class MergedNotesRefreshCoroutine(
    private val activity: MergedNotesActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs on the main thread, as it changes views; the scope is not used.
        withContext(Dispatchers.Main) { activity.updateToolbarState() }
    }
}

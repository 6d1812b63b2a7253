package app.notes

import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.motorola.stylus.fragment.BaseFragment
import com.motorola.stylus.note.NoteRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The first load of a tab's note list: each list of headers that the note repository publishes
 * (at the start and after every change) refreshes the tab while it is started.
 */
class NotesLoadCoroutine(private val fragment: BaseFragment, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (fragment.noteRepository() as NoteRepositoryImpl).channel
            .flowWithLifecycle(fragment.lifecycle)
            .onEach { fragment.onNotesLoaded() }
            .launchIn(fragment.lifecycleScope)
    }
}

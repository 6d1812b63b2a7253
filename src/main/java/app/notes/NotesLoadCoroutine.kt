package app.notes

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.convert.NoteConvertor
import com.motorola.stylus.R
import com.motorola.stylus.fragment.BaseFragment
import com.motorola.stylus.note.NoteRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.context.GlobalContext

/**
 * The first load of a tab's note list: notes of an older format are converted first (with a tip
 * while that runs), then each list of headers that the note repository publishes (at the start
 * and after every change) refreshes the tab while it is started.
 */
class NotesLoadCoroutine(private val fragment: BaseFragment, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    /**
     * The list is collected in the fragment's lifecycleScope, not in scope, so it ends when the
     * fragment is destroyed. flowWithLifecycle pauses it below STARTED.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val converter = GlobalContext.get().get<NoteConvertor>()
            // The tip is shown only when conversion is needed. runConversion is called either way.
            if (converter.getNeedToConvert2()) {
                fragment.rootView.findViewById<TextView>(R.id.loading_text).apply {
                    setText(R.string.loading_note_tip_for_upgrade)
                    visibility = View.VISIBLE
                }
            }
            // Conversion ends, or throws, before the repository's channel is collected. The first
            // list therefore follows the conversion.
            converter.runConversion()
        } catch (e: Exception) {
            // A failed conversion leaves the old notes as they are; the list still loads.
            Log.e("BaseFragment", " Unable to convert note " + e.stackTraceToString(), null)
        }
        (fragment.noteRepository() as NoteRepositoryImpl).channel
            .flowWithLifecycle(fragment.lifecycle)
            .onEach { fragment.onNotesLoaded() }
            .launchIn(fragment.lifecycleScope)
    }
}

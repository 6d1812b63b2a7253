/*
 * Suspending setup for JournalFragment that first runs the note conversion and then starts two
 * flow collectors. The NoteConvertor comes from Koin; when it reports that conversion is needed,
 * the loading text shows the upgrade tip before runConversion runs. An Exception from either step
 * is logged, and setup goes on to the collectors.
 */
package app.journal

import android.util.Log
import android.view.View
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.motorola.stylus.R
import com.motorola.stylus.fragment.journal.JournalFragment
import com.motorola.stylus.note.SelectionModel
import app.convert.NoteConvertor
import errors.errMsg
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.context.GlobalContext
import util.findActivity

suspend fun JournalFragment.journalLoadCoroutine2() {
    try {
        GlobalContext.get().get<NoteConvertor>().let { conv ->
            if (conv.getNeedToConvert2()) {
                // requireView throws when the fragment has no view; the catch below turns that
                // into a log entry.
                loadingText = requireView().findViewById(R.id.loading_text)
                loadingText.setText(R.string.loading_note_tip_for_upgrade)
                loadingText.visibility = View.VISIBLE
            }

            conv.runConversion()
        }
    } catch (e: Exception) {
        Log.e("BaseFragment", " Unable to convert note ${e.errMsg()}")
    }

    // Both collectors stop while this fragment is below STARTED and are launched in the fragment's
    // scope, so they end when this fragment is destroyed.
    context?.let { findActivity(it) }?.let { loadInfo ->
        viewModel.deletingState.flowWithLifecycle(
            lifecycle
        ).onEach { state ->
            syncDeletionState(state)
        }.launchIn(lifecycleScope)
    }
    // Collectors start only when the context resolves to an activity; deletion state feeds
    // syncDeletionState and the host model's select mode feeds syncSelectMode.
    context?.let { findActivity(it) }?.let { loadInfo ->
        (hostModel() as SelectionModel).isSelectMode.flowWithLifecycle(
            lifecycle
        ).onEach { isSelect ->
            syncSelectMode(isSelect)
        }.launchIn(lifecycleScope)
    }
}

/*
 * Runs the note conversion for a checklists fragment and shows an upgrade tip when conversion is
 * needed, then starts watching the note repository's channel. load gets the convertor from the
 * Koin container. If the convertor reports that conversion is needed, load shows the fragment's
 * loading text, then runs the conversion. Any exception is logged and load carries on. Afterwards
 * it collects the channel with UpgradeTipCollector in the host activity's lifecycleScope, and only
 * while that activity is at least started.
 */
package app.checklists

import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.convert.NoteConvertor
import com.motorola.stylus.R
import com.motorola.stylus.fragment.checklists.CheckListsFragment
import com.motorola.stylus.note.NoteRepositoryImpl
import ext.findActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.context.GlobalContext

class UpgradeTipLoader(val fragment: CheckListsFragment) {

    suspend fun load() {
        try {
            (GlobalContext.get().get<NoteConvertor>()).let { convertor ->
                if (convertor.getNeedToConvert2()) {
                    fragment.loadingText = fragment.requireView().findViewById(R.id.loading_text)
                    fragment.loadingText.setText(R.string.loading_note_tip_for_upgrade)
                    // Passing 0 is View.VISIBLE.
                    fragment.loadingText.setVisibility(0)
                }
                convertor.runConversion()
            }
        } catch (e: Exception) {
            Log.e("BaseFragment", " Unable to convert note " + Log.getStackTraceString(e), null as Throwable?)
        }
        fragment.context?.let { context ->
            val activity = findActivity(context) as ComponentActivity?
            activity?.let {
                (fragment.noteRepository() as NoteRepositoryImpl).channel.flowWithLifecycle(activity.lifecycle)
                    .onEach(UpgradeTipCollector(fragment, null))
                    .launchIn(activity.lifecycleScope)
            }
        }
    }
}

package app.checklists

import android.util.Log
import app.convert.NoteConvertor
import com.motorola.stylus.R
import com.motorola.stylus.fragment.checklists.CheckListsFragment
import com.motorola.stylus.note.NoteRepositoryImpl
import core.AppContainer
import scopes.LifecycleScopes
import support.KoinApplicationAccess

class UpgradeTipLoader(val fragment: CheckListsFragment) {

    /**
     * The conversion runs before the repository channel is collected. Its failure is logged, and
     * collection still starts.
     */
    suspend fun load() {
        try {
            (AppContainer.koinApplication().koin.rootScope.get(null, NoteConvertor::class, null) as NoteConvertor).let { convertor ->
                if (convertor.getNeedToConvert2()) {
                    fragment.loadingText = fragment.requireView().findViewById(R.id.loading_text)
                    fragment.loadingText.setText(R.string.loading_note_tip_for_upgrade)
                    fragment.loadingText.setVisibility(0)
                }
                convertor.runConversion()
            }
        } catch (e: Exception) {
            Log.e("BaseFragment", " Unable to convert note " + KoinApplicationAccess.describe(e), null as Throwable?)
        }
        // Without a context or an activity, nothing is collected.
        fragment.context?.let { context ->
            val activity = AppContainer.findActivity(context)
            activity?.let {
                KoinApplicationAccess.launchIn(
                    KoinApplicationAccess.onEach(
                        com.bumptech.glide.e_2.x((fragment.noteRepository as NoteRepositoryImpl).channel, activity.lifecycle),
                        UpgradeTipCollector(fragment, null)
                    ),
                    LifecycleScopes.scopeOf(AppContainer.findActivity(fragment.o0())!!)
                )
            }
        }
    }
}

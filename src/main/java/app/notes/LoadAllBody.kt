/*
 * Runs the note manager's startup loading as a suspend function value. It first runs note
 * conversion, then connects UI updates to the database and repository change streams. Last, it
 * starts the database upgrade worker when sync settings report the database as not yet upgraded.
 * Conversion errors are logged and absorbed, so the later steps still run. The activity's loading
 * text is shown with a different message for a pending conversion and for a pending upgrade.
 */
package app.notes

import android.app.Fragment
import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.convert.NoteConvertor
import app.settings.Logger2
import app.sync2.ContextWrapperHolder
import com.motorola.stylus.R
import com.motorola.stylus.data.NoteDBUpgradeWorker
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.sync.SyncSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.context.GlobalContext

class LoadAllBody(val activity: NoteManagerActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // NoteConvertor comes from the global Koin container; a missing definition makes get
            // throw, which the catch below also absorbs.
            val converter = GlobalContext.get().get<NoteConvertor>()
            // The upgrade tip appears only when a conversion is pending, but runConversion is
            // called either way.
            if (converter.getNeedToConvert2()) {
                activity.loadingText = activity.findViewById(R.id.loading_text)
                activity.loadingText.setText(R.string.loading_note_tip_for_upgrade)
                activity.loadingText.visibility = View.VISIBLE
            }

            converter.runConversion()
        } catch (e: Exception) {
            Log.e("NoteManagerActivity", " Unable to convert note " + e.stackTraceToString(), null)
        }

        // Both collectors run in the activity's lifecycleScope, so they outlive this call.
        // flowWithLifecycle pauses collection while the activity is below STARTED and restarts it
        // when the activity returns. Each emitted value gets a fresh SelectedNoteApplier or
        // HeaderLoader.
        activity.noteDatabaseLazy.value.changes
            .flowWithLifecycle(activity.lifecycle)
            .onEach { SelectedNoteApplier(activity, it).applySelectedNotes() }
            .launchIn(activity.lifecycleScope)
        (activity.noteRepositoryLazy.value as NoteRepositoryImpl).channel
            .flowWithLifecycle(activity.lifecycle)
            .onEach { HeaderLoader(activity, it).loadHeader() }
            .launchIn(activity.lifecycleScope)

        if (!GlobalContext.get().get<SyncSettings>().isUpgraded()) {
            activity.loadingText = activity.findViewById(R.id.loading_text)
            activity.loadingText.setText(R.string.loading_note_tip)
            activity.loadingText.visibility = View.VISIBLE
            Logger2.info("NoteManagerActivity", "db not yet upgraded!")
            // The db_upgrade_ongoing preference prevents a second enqueue while an upgrade is
            // running; the loading text is still shown in that case.
            if (!GlobalContext.get().get<SyncSettings>().prefs.getBoolean("db_upgrade_ongoing", false)) {
                Logger2.info("NoteManagerActivity", "db upgrade is not ongoing - start the upgradeworker")
                val source: Any = activity
                val context: Context = when (source) {
                    is ContextWrapperHolder -> source.baseContext
                    is View -> source.context
                    is androidx.fragment.app.Fragment -> source.requireContext()
                    is Fragment -> source.context
                    else -> activity
                }

                val workManager = WorkManager.getInstance(context)
                Logger2.info("NoteDBUpgradeWorker", "enqueuing db upgrade work")
                val inputData = workDataOf("force_update" to false)
                val request = OneTimeWorkRequest.Builder(NoteDBUpgradeWorker::class.java)
                    .setInputData(inputData)
                    .build()
                // The unique name with APPEND_OR_REPLACE means work still pending under this name
                // gets the new request chained after it, while a failed or cancelled earlier chain
                // is replaced.
                workManager.enqueueUniqueWork("MotoNoteDBUpgrade", ExistingWorkPolicy.APPEND_OR_REPLACE, request)
            }
        }
    }
}

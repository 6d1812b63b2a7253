/*
 * When sync is enabled, hides the activity's loading layout and starts a refresh. It then hands
 * the first note header whose category differs from the current group to a SwitchLambda of kind
 * 12.
 */
package app.notes

import android.view.View
import org.koin.core.context.GlobalContext
import app.tasks.SwitchLambda
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.Note
import com.motorola.stylus.sync.SyncSettings

class HeaderLoader(
    private val activity: NoteManagerActivity,
    private val notes: List<Note.Header>,
) {

    fun loadHeader() {
        if (!GlobalContext.get().get<SyncSettings>()
                .isEnabled()
        ) return

        activity.loadingLayout.visibility = View.GONE
        activity.startRefreshFlow(true)

        val callback = SwitchLambda(12, activity)
        // Only the first mismatching header is passed on; if every header matches, no callback
        // runs.
        val illegalHeader = notes.asSequence().firstOrNull { it.categoryId != activity.currentGroupId }
        if (illegalHeader != null) {
            callback.invoke(illegalHeader)
        }
    }
}

/*
 * When sync is enabled, applies each selected category other than -99 as the activity's current
 * group and menu selection. It then starts a refresh with false.
 */
package app.notes

import org.koin.core.context.GlobalContext
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.sync.SyncSettings

class SelectedNoteApplier(
    private val activity: NoteManagerActivity,
    private val notes: List<Category>,
) {

    fun applySelectedNotes() {
        if (!GlobalContext.get().get<SyncSettings>()
                .isEnabled()
        ) return

        // When several categories are selected, the last one in list order wins, because each one
        // overwrites currentGroupId.
        for (category in notes) {
            if (category.selected) {
                val categoryId = category.categoryId
                if (categoryId != -99L) {
                    activity.currentGroupId = categoryId
                    val noteLoader = activity.noteManagerMenuHelper
                    noteLoader?.setSelectedCategory(categoryId)
                }
            }
        }

        activity.startRefreshFlow(false)
    }
}

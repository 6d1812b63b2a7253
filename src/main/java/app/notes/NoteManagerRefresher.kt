/*
 * Toggles selection of the note at a view holder's adapter position. With kind 0 it first starts a
 * selection action mode if none is active, and any other kind only toggles.
 */
package app.notes

import notes.NoteSelectionCallback
import app.dialog.NoteHeaderViewHolder
import com.motorola.stylus.manager.NoteManagerActivity

/**
 * Lambda tasks for a note item of NoteManagerActivity, chosen by [kind].
 */
class NoteManagerRefresher(
    private val activity: NoteManagerActivity,
    private val holder: NoteHeaderViewHolder,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        execute()
    }

    fun execute() {
        when (kind) {
            0 -> {
                // 1) ActionMode 시작
                if (activity.actionMode == null) {
                    activity.actionMode =
                        activity.startSupportActionMode(NoteSelectionCallback(activity.currentFragment))
                }

                // 2) 선택 처리
                activity.toggleNoteSelection(holder.adapterPosition)
            }
            else -> activity.toggleNoteSelection(holder.adapterPosition)
        }
    }
}

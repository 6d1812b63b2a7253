package notes

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import com.motorola.stylus.fragment.BaseFragment

/**
 * The action mode of a tab's note selection, started by a long press on a note: its title counts
 * the selected notes (BaseFragment.toggleSelection). When it ends, the selection is cleared the
 * way the last deselected note clears it, and the list redraws.
 */
class NoteSelectionCallback(private val fragment: BaseFragment) : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true

    /**
     * false because the menu never changes after creation.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode) {
        // Cleared before the toggles below, which then see no running mode.
        fragment.actionMode = null
        // Copied to an array first, because toggling changes the selection while it is walked.
        fragment.selection.stream().toArray().forEach { fragment.toggleSelection(it) }
        fragment.refreshList(false, false, null)
    }
}

package app.dispatch

import app.checklist3.ChecklistItemBinder
import app.checklist3.EditorFocusHelper
import app.checklist4.TodoItemViewHolder

/**
 * Work posted for one position of a list; [kind] picks it. Kind 2: once the checklist has jumped to
 * the position, the row there gets the focus and the keyboard.
 */
class IndexedRunnable(private val position: Int, private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        // Any other kind does nothing.
        when (kind) {
            2 -> {
                val binder = target as ChecklistItemBinder
                // A row not laid out or off screen gives null, and then nothing gets the focus.
                val holder = binder.recyclerView.findViewHolderForAdapterPosition(position)
                if (holder is TodoItemViewHolder) {
                    EditorFocusHelper.focusAndShowIme(holder)
                }
            }
        }
    }
}

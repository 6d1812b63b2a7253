package app.checklist3

import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.note.checklist.ScrollAfterInsertAction

/** Runs [action] once, when the list's scroll that the binder started has come to rest. */
class ScrollIdleListener(
    private val binder: ChecklistItemBinder,
    private val action: ScrollAfterInsertAction?,
    private val recyclerView: RecyclerView,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The listener is removed before the action runs, so the action fires only once even
            // if it scrolls the list again.
            this.recyclerView.removeOnScrollListener(this)
            action?.invoke()
        }
    }
}

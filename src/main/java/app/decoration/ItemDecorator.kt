package app.decoration

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * The checklist's drag and swipe helper (a changed copy of RecyclerView's ItemTouchHelper in the
 * app, which the tree lacks): [e] is the row being dragged or swiped, which the real class keeps
 * to itself.
 */
open class ItemDecorator(callback: ItemTouchHelper.Callback) : ItemTouchHelper(callback) {
    /**
     * Starts null. ItemTouchHelper never touches it; only the subclass sets and reads it.
     */
    @JvmField
    var e: RecyclerView.ViewHolder? = null
}

/*
 * Marks a shared Ref.BooleanRef dirty when a list diff reports any insert, removal, move or
 * change, ignoring positions and counts. Nothing here sets it back to false.
 */
package app.checklist3

import androidx.recyclerview.widget.ListUpdateCallback
import kotlin.jvm.internal.Ref

class ChangeFlagCallback(private val dirtyFlag: Ref.BooleanRef) : ListUpdateCallback {
    override fun onInserted(position: Int, count: Int) {
        dirtyFlag.element = true
    }

    override fun onRemoved(position: Int, count: Int) {
        dirtyFlag.element = true
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        dirtyFlag.element = true
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        dirtyFlag.element = true
    }
}

/*
 * Each class is a deferred log message: its values are captured when it is made and formatted only
 * when the logger invokes it. WindowFocusMessage reads helper.focusedTodoId at that later moment,
 * so it shows the focus at write time.
 */
package app.checklist3

import app.checklist4.TodoItemViewHolder
import com.motorola.stylus.note.checklist.ChecklistNote

/** Log lines of the focus helper, built only when they are written (see EditorFocusHelper.debugLog). */
class HolderFocusMessage(private val holder: TodoItemViewHolder, private val kind: Int) : () -> String {
    /**
     * Kind 0 marks the start of editing; any other kind reports its end.
     */
    override fun invoke(): String =
        if (kind == 0) "startEditing: holder=${holder.itemId}" else "finishEditing: holder=${holder.itemId}"
}

class FocusToListMessage(private val todo: ChecklistNote.Todo?) : () -> String {
    override fun invoke(): String = "focus moved to the list, editing=$todo"
}

class FocusFromListMessage(private val todo: ChecklistNote.Todo?) : () -> String {
    override fun invoke(): String = "focus moved from the list, editing=$todo"
}

class WindowFocusMessage(private val hasFocus: Boolean, private val helper: EditorFocusHelper) : () -> String {
    override fun invoke(): String = "onWindowFocusChanged: hasFocus=$hasFocus, focused=${helper.focusedTodoId}"
}

class FocusChangeMessage(
    private val oldFocus: android.view.View?,
    private val newFocus: android.view.View?,
    private val oldHolder: TodoItemViewHolder?,
    private val newHolder: TodoItemViewHolder?,
    private val kind: Int,
) : () -> String {
    /**
     * Null views or holders print as null, so a focus change with no row on one side still logs.
     */
    override fun invoke(): String =
        "onGlobalFocusChanged($kind): ${oldFocus?.id} -> ${newFocus?.id}, rows ${oldHolder?.itemId} -> ${newHolder?.itemId}"
}

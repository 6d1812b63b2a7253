/*
 * Routes focus changes from several screens through one listener class. The constructor's kind
 * picks one of four branches, and target is cast to the type that branch expects, so a mismatched
 * pair throws ClassCastException on the first focus change.
 */
package app.checklist2

import android.view.View

import com.motorola.stylus.R
import com.motorola.stylus.note.checklist.TodoDetailActivity
import com.motorola.stylus.note.CategorySpinnerController

// Shared focus listener; kind selects which target type handles the change.
class FocusChangeHandler(
    private val kind: Int,
    private val target: Any,
) : View.OnFocusChangeListener {
    override fun onFocusChange(
        v: View?,
        hasFocus: Boolean,
    ) {
        when (kind) {
            0 -> {
                val editor = target as TodoItemEditor
                // Ignores hasFocus and re-applies the editor's own current state.
                editor.applyState(editor.currentState())
            }

            1 -> {
                val editor = target as TodoRowEditor
                editor.focused = hasFocus
                editor.refreshViews()
                // On losing focus, editing is ended both through updateEditing(false) and by
                // clearing the flag directly.
                if (!hasFocus) {
                    editor.updateEditing(false)
                    editor.editing = false
                }
            }

            2 -> {
                val controller = target as CategorySpinnerController
                controller.setTitleEditing(hasFocus)
            }

            else -> {
                val activity = target as TodoDetailActivity
                // The parent of the focused view is recolored, and the !! makes a null v throw.
                val container = v!!.parent as View
                if (hasFocus) {
                    container.setBackgroundColor(activity.getColor(R.color.color_todo_editing))
                } else {
                    container.setBackgroundColor(activity.getColor(R.color.color_todo_done))
                }
            }
        }
    }
}

package app.checklist3

import com.motorola.stylus.note.checklist.ChecklistNote.Todo

class FocusScrollVisibleLog(val todo: Todo?) : () -> String {
    override fun invoke(): String {
        // Logged when the focused row scrolls back and the list drops focus.
        return "focusVH is scroll to visible and RecyclerView lost focus. focused=$todo"
    }
}

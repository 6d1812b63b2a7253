package app.checklist3

import com.motorola.stylus.note.checklist.ChecklistNote.Todo

class FocusScrollHiddenLog(val todo: Todo?) : () -> String {
    override fun invoke(): String {
        // Logged when the focused row scrolls out and the list takes focus.
        return "focusedVH was scroll to not visible and RecyclerView gets focused. focused=$todo"
    }
}

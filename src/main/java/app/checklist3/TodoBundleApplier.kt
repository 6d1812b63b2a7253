package app.checklist3

import android.os.Bundle
import com.motorola.stylus.note.checklist.ChecklistNote.Todo

class TodoBundleApplier(
    private val action: Int,
    private val todo: Todo,
    private val bundle: Bundle?,
) : (MutableList<Todo>) -> Unit {

    override fun invoke(value: MutableList<Todo>) {
        when (action) {
            0 -> bundle?.let {
                // getString with a default returns that default for a missing key, so the !! below
                // holds. A null bundle skips this branch entirely.
                val content = it.getString("todoContent", "")
                val link = it.getString("todoLink", "")
                val time = it.getLong("todoTime", 0L)
                val editor = todo.editor
                editor.content = content!!
                editor.link = link!!
                editor.time = time
                todo.onFinishEdit()
            }

            1 -> todo.onFinishEdit()
        }
    }
}

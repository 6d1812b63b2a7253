package app.checklist3

import com.motorola.stylus.note.checklist.ChecklistNote.Todo

class TodoChildrenUpdater(
    private val expand: Boolean,
    private val holder: TodoDataHelper,
    private val parent: Todo,
) : (MutableList<Todo>) -> Unit {
    override fun invoke(list: MutableList<Todo>) {
        if (this.expand) {
            // If the parent is absent, indexOf gives -1 and the children go in at index 0.
            list.addAll(holder.getTodos().indexOf(parent) + 1, parent.children)
        } else {
            list.removeAll(parent.children.toSet())
        }
    }
}

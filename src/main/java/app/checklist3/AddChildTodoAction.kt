package app.checklist3

import com.motorola.stylus.note.checklist.ChecklistNote.Todo

class AddChildTodoAction(val presenter: TodoDataHelper, val todo: Todo) : (MutableList<Todo>) -> Unit {
    override fun invoke(todos: MutableList<Todo>) {
        // 996 is the id of the anchor todo that collects the checked todos
        if (presenter.findTodo(996L) == null) {
            val anchorTodo = presenter.anchorTodo
            anchorTodo.apply {
                onStateChangeListener = presenter
                todos.add(this)
            }
        }
        todo.isTodoChecked = true
        // Safe to assert here, since the block above added the anchor if it was missing.
        val anchor = presenter.findTodo(996L)!!
        anchor.addChild(todo)

        todos.remove(todo)
        // the checked todo stays in the list only while the anchor is spring
        if (anchor.isSpring) {
            todos.add(todo)
        }
    }
}

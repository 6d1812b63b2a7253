package app.checklist3

import com.motorola.stylus.note.checklist.ChecklistNote.Todo

class InsertTodoAction(val position: Int, val todoId: Long, val presenter: TodoDataHelper) : (MutableList<Todo>) -> Unit {
    override fun invoke(todos: MutableList<Todo>) {
        val todo = Todo(todoId = todoId).apply {
            onStateChangeListener = presenter
        }
        // Position must lie within 0..size, or add throws IndexOutOfBoundsException.
        todos.add(position, todo)
        presenter.checkStates.notifyFocusCleared(todoId, true)
    }
}

package app.checklist3

import com.motorola.stylus.note.checklist.ChecklistNote.Todo

class RemoveTodoAction(val todo: Todo, val presenter: TodoDataHelper, val todoId: Long) : (MutableList<Todo>) -> Unit {
    override fun invoke(todos: MutableList<Todo>) {
        todos.remove(todo)
        TodoDataHelper.removeEmptyAnchor(presenter)
        presenter.checkStates.notifyFocusCleared(todoId, false)
    }
}

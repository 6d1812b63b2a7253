package app.checklist3

import com.motorola.stylus.note.checklist.ChecklistNote.Todo

class UncheckTodoAction(val presenter: TodoDataHelper, val todo: Todo) : (MutableList<Todo>) -> Unit {
    override fun invoke(todos: MutableList<Todo>) {
        // Nothing changes when no anchor exists; the index -1 means absent.
        presenter.findAnchorIndex().takeIf { it != -1 }?.let {
            todo.isTodoChecked = false

            // 996 is the id of the anchor todo that collects the checked todos
            presenter.findTodo(996L)?.removeChild(todo)

            todos.remove(todo)
            todos.add(it, todo)

            TodoDataHelper.removeEmptyAnchor(presenter)
        }
    }
}

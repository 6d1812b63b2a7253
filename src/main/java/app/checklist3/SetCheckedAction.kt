/*
 * Checks every listed id through presenter.checkTodo, converting each Number to Long first and
 * passing false as the last argument.
 */
package app.checklist3

import com.motorola.stylus.note.checklist.ChecklistNote.Todo

class SetCheckedAction(val ids: ArrayList<Number>, val presenter: TodoDataHelper) : (List<Todo>) -> Unit {
    val checked = true

    override fun invoke(todos: List<Todo>) {
        for (longId in ids) {
            presenter.checkTodo(longId.toLong(), checked, false)
        }
    }
}

package com.motorola.stylus.note.checklist

class SameTodoIdPredicate(
    val todo: ChecklistNote.Todo,
) : (Any?) -> Boolean {
    override fun invoke(data: Any?): Boolean {
        val item = data as ChecklistNote.Todo
        return item.todoId == todo.todoId
    }

}

package com.motorola.stylus.note.checklist

import app.checklist3.EditorFocusHelper

/** Log line of the focus helper when the focused to-do changes (kind 1). */
class TodoIdChangeMessage(
    private val kind: Int,
    private val todoId: Long,
    private val helper: EditorFocusHelper,
) : () -> String {
    override fun invoke(): String = "focused to-do($kind): ${helper.focusedTodoId} -> $todoId"
}

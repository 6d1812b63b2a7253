package app.checklist3

import app.checklist4.TodoItemViewHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Gives the focus back to the row being edited after another view of the list took it (the focus
 * helper intercepts that change).
 */
class InterceptFocusCoroutine(
    private val helper: EditorFocusHelper,
    private val holder: TodoItemViewHolder,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The focus is only restored if this row is still the one being edited; if editing moved
        // on meanwhile, nothing happens.
        if (helper.focusedTodoId == holder.itemId) {
            EditorFocusHelper.focusAndShowIme(holder)
        }
    }
}

/*
 * Suspends 200 ms, then calls EditorFocusHelper.focusAndShowIme on the holder; cancelling during
 * the delay skips that call.
 */
package app.checklist3

import app.checklist4.TodoItemViewHolder
import kotlinx.coroutines.delay

class ReminderCoroutine(val owner: EditorFocusHelper, val holder: TodoItemViewHolder) {
    suspend operator fun invoke() {
        delay(200)
        EditorFocusHelper.focusAndShowIme(holder)
    }
}

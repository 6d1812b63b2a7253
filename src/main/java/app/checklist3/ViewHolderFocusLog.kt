/*
 * Builds a focus log line for the holder's item id: mode 0 reports gaining focus, and any other
 * mode reports losing it.
 */
package app.checklist3

import app.checklist4.TodoItemViewHolder

class ViewHolderFocusLog(val holder: TodoItemViewHolder, val mode: Int) : () -> String? {
    fun message(): String {
        return when(mode) {
            0 -> "handleGetFocusViewHolder: id=${holder.itemId}"
            else -> "handleLostFocusViewHolder: id=${holder.itemId}"
        }
    }

    /**
     * Both branches call message(), so mode only matters inside message().
     */
    override fun invoke(): String? {
        return when(mode) {
            0 -> message()
            else -> message()
        }
    }
}

package app.checklist3

import com.motorola.stylus.R
import com.motorola.stylus.note.checklist.ChecklistNote.Todo
import app.checklist4.AnchorTitleViewHolder

/**
 * Toggles the spring state of a Todo item and updates the holder's arrow icon to match.
 */
class ToggleSpringAction(
    private val todo: Todo,
    private val viewHolder: AnchorTitleViewHolder
) : () -> Unit {
    /**
     * This runs both the state flip and the icon update, so the arrow always matches the new
     * isSpring value.
     */
    override fun invoke() {
        // Toggle the spring state of the Todo item.
        todo.isSpring = !todo.isSpring

        // Update the ViewHolder's icon based on the new spring state of the Todo item.
        viewHolder.anchorView.setImageResource(
            if (todo.isSpring) {
                R.drawable.ic_arrow_up
            } else {
                R.drawable.ic_arrow
            }
        )
    }
}

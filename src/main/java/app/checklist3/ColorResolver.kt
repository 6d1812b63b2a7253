/*
 * Maps a color index to a color read from the adapter provider's context: 0 gives the done color,
 * 1 the item background, any other value the editing color.
 */
package app.checklist3

import com.motorola.stylus.R

class ColorResolver(
    private val owner: ChecklistItemBinder,
    private val colorIndex: Int
) : () -> Int {
    override fun invoke(): Int = resolveColor()


    fun resolveColor(): Int = when (colorIndex) {
        0 -> owner.adapter.provider.contextInstance.getColor(R.color.color_todo_done)
        1 -> owner.adapter.provider.contextInstance.getColor(R.color.color_cli_checklist_item_background)
        else -> owner.adapter.provider.contextInstance.getColor(R.color.color_todo_editing)
    }


}

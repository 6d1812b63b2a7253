/*
 * Builds a table editing popup on demand: index 0 gives add and delete column items, and any other
 * index gives add and delete row items. Each item runs a TablePopupAction whose index selects the
 * matching script. The dismiss handler gets 0 for the column menu and 1 for the row menu.
 */
package app.note.actions

import android.content.Context
import android.widget.PopupWindow
import app.popup.PopupMenuBuilder
import com.motorola.stylus.R
import com.motorola.stylus.note.text.composer.EditTextComposer

class TablePopupFactory(private val context: Context, private val composer: EditTextComposer, private val index: Int) : () -> PopupWindow {
    override fun invoke() : PopupWindow {
        when (index) {
            0 -> {
                val builder = PopupMenuBuilder(3)
                builder.addItem(R.string.table_popup_add_column, TablePopupAction(composer, 0))
                builder.addItem(R.string.table_popup_delete_column, TablePopupAction(composer, 1))
                val popup = builder.build(context)
                // The popup does not take focus from the window beneath it, and touches outside it
                // are allowed to close it.
                popup.setFocusable(false)
                popup.setOutsideTouchable(true)
                popup.setOnDismissListener(PopupDismissHandler(composer, 0))
                return popup
            }
            else -> {
                val builder = PopupMenuBuilder(3)
                builder.addItem(R.string.table_popup_add_row, TablePopupAction(composer, 2))
                builder.addItem(R.string.table_popup_delete_row, TablePopupAction(composer, 3))
                val popup = builder.build(context)
                popup.setFocusable(false)
                popup.setOutsideTouchable(true)
                popup.setOnDismissListener(PopupDismissHandler(composer, 1))
                return popup
            }
        }
    }
}

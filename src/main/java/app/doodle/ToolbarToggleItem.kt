package app.doodle

import app.ui.BaseToolbarItem
import app.ui.ToolbarItemType
import toolbar.EditMode

/**
 * A bottom tool bar item that runs [action] when clicked (insert a picture, a text box, a table,
 * an audio note ...). [kind] is its place in the bar, [tipRes] its title, [group] the bar group
 * it sits in; [mode] is the pen mode it shows in (null: both).
 */
class ToolbarToggleItem(
    iconRes: Int,
    kind: Int,
    tipRes: Int,
    @JvmField val action: () -> Any,
    type: ToolbarItemType,
    @JvmField val group: Int,
) : BaseToolbarItem(null, iconRes, kind, type, tipRes) {

    /**
     * Set after construction; until then the item shows in both modes.
     */
    @JvmField
    var mode: EditMode? = null

    override fun getMode(): EditMode? = mode

    override fun onItemClicked(wasChecked: Boolean) {
        action()
    }
}

package menus

/** One row of a popup.PopupMenuWindow: its title, whether it is checked, and what a click does. */
class MenuItemData(
    val titleRes: Int,
    val checked: Boolean = false,
    val onClick: () -> Unit,
)

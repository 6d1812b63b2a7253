package app.calnofen

import app.menu.MenuEntry

object ItemComparator : (MenuEntry, MenuEntry) -> Int {
    /**
     * Entries are ordered by ascending menuId; equal ids compare as 0.
     */
    override fun invoke(first: MenuEntry, second: MenuEntry): Int {
        return first.menuId.compareTo(second.menuId)
    }
}

/*
 * Orders menu entries by ascending menuId; both arguments must be MenuItem2, or the cast throws
 * ClassCastException.
 */
package app.calnofen

import app.menu.MenuEntry
import app.menu.MenuItem2

object ItemComparator : (MenuEntry, MenuEntry) -> Int {
    override fun invoke(first: MenuEntry, second: MenuEntry): Int {
        return (first as MenuItem2).menuId.compareTo((second as MenuItem2).menuId)
    }
}

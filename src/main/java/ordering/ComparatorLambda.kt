package ordering

import menus.MenuItemData

/** The order of a popup menu's rows (kind 15, the OCR language menu): the checked row first. */
class ComparatorLambda(@Suppress("unused") private val kind: Int) : Comparator<MenuItemData> {
    /**
     * false orders before true, so the negation puts checked rows first.
     */
    override fun compare(a: MenuItemData, b: MenuItemData): Int = compareValues(!a.checked, !b.checked)
}

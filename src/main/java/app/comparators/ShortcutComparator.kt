package app.comparators

import android.content.Context
import java.text.Collator
import shortcut.ShortcutItem

/** Orders tiles by their labels, as the user's language sorts them. */
class ShortcutComparator(private val context: Context) : Comparator<ShortcutItem> {
    /**
     * Uses the default locale at the time the comparator is made; a later locale change isn't
     * picked up.
     */
    private val collator = Collator.getInstance()

    override fun compare(first: ShortcutItem, second: ShortcutItem): Int =
        collator.compare(first.getLabel2(context).toString(), second.getLabel2(context).toString())
}

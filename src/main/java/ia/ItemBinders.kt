package ia

import android.view.ViewGroup

/** Binds a row of option views (a dialog's children, in order) to the options they stand for. */
object ItemBinders {
    /** A click on the i-th child of [group] hands items[i] to [onClick]. */
    @JvmStatic
    fun <T> bindItems(group: ViewGroup, items: List<T>, onClick: (T) -> Any?) {
        // Items with no child at their index, and children with no item, are left unbound.
        items.forEachIndexed { index, item ->
            group.getChildAt(index)?.setOnClickListener { onClick(item) }
        }
    }
}

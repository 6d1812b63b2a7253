package state

import android.view.View
import floatingview.FloatMenuViewHolder
import floatingview.StateCallback

/**
 * A floating menu listener by kind; 2 (a free-form item tapped in the menu): once the menu has
 * finished hiding, the item is launched from the tapped [view], once.
 */
internal class StickyState(private val kind: Int, private val view: View?, private val holder: FloatMenuViewHolder) : StateCallback {
    /**
     * Never consumes the change, so other listeners still see it.
     */
    override fun shouldConsume(visible: Boolean): Boolean = false

    override fun onChanged(visible: Boolean) {
    }

    override fun onPairChanged(visible: Boolean, focused: Boolean): Boolean {
        // Launches only once the menu is hidden, never while it shows.
        if (!visible) {
            val icon = holder.iconView
            icon.itemInfo.launch(icon.context, view)
        }
        // launched once: the menu drops this listener
        return !visible
    }
}

/*
 * Supplies the lasso popup as a function value, building a fresh PopupWindow from PopupMenuBuilder
 * on every call, with each item bound to a PopupActionHandler carrying the owner and action code
 * 1, 2 or 3.
 */
package app.stylus

import android.widget.PopupWindow
import app.ai.helper.CoroutineBuilders
import com.motorola.stylus.R
import app.popup.PopupMenuBuilder

/**
 * Builds the lasso action popup. kind 0 = paste popup, any other kind = copy/delete popup.
 */
class LassoPopupFactory(private val owner: GalnoliaDoodleLayer, private val kind: Int) : () -> PopupWindow {

    override fun invoke(): PopupWindow {
        if (kind == 0) {
            val builder = PopupMenuBuilder(3)
            builder.addItem(R.string.lasso_popup_paste, PopupActionHandler(owner, 1))
            val window = builder.build(owner.noteHost.getRequireContext())
            window.setFocusable(true)
            return window
        }
        val builder2 = PopupMenuBuilder(3)
        builder2.addItem(R.string.lasso_popup_copy, PopupActionHandler(owner, 2))
        builder2.addItem(R.string.lasso_popup_delete, PopupActionHandler(owner, 3))
        val window2 = builder2.build(owner.noteHost.getRequireContext())
        window2.setOutsideTouchable(true)
        val layer = owner.noteHost
        // Only the copy/delete window is passed to doOnDestroy on the note host; the paste window
        // gets no such registration.
        CoroutineBuilders.doOnDestroy(layer, androidx.lifecycle.c1_2(10, window2))
        return window2
    }
}

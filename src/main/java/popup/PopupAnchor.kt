package popup

import android.view.View
import android.widget.PopupWindow

/** An owner of a drop-down popup: the view it opens under, and the popup. */
interface PopupAnchor {
    /**
     * The view the popup drops down under; positions are relative to it.
     */
    fun getAnchor(): View
    fun getPopupWindow(): PopupWindow
}

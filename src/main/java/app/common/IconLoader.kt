package app.common

import android.widget.ImageView
import app.ui.BaseToolbarItem
import app.ui.ToolBarHost

/** Puts a tool's icon into the bottom tool bar's image view. */
object IconLoader {
    /** The tool draws its own icon (its drawable, and a pen's colour) into [imageView]. */
    @JvmStatic
    fun bindIcon(imageView: ImageView, item: ToolBarHost) {
        (item as BaseToolbarItem).bindIcon(imageView)
    }
}

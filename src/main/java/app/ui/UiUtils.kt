package app.ui

import android.content.Context
import com.motorola.stylus.R

/**
 * The dimension is read on each call and rounded to whole pixels.
 */
object UiUtils {
    /** The inset of a list item's content, on every side, in pixels. */
    @JvmStatic
    fun getContentInset(context: Context): Int = context.resources.getDimensionPixelSize(R.dimen.content_inset)
}

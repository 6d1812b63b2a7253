package ext

import android.view.View

/** Pads the view by the system bars' insets on the chosen sides; see [common.applyInsetsPadding]. */
fun View.applyInsetsPadding(left: Boolean, top: Boolean, right: Boolean, bottom: Boolean) =
    common.applyInsetsPadding(this, top, left, right, bottom)

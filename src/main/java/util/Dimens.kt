package util

import android.content.Context

/** The dimension [resId] in pixels, unrounded. */
fun Context.dimen(resId: Int): Float = resources.getDimension(resId)

package util

import android.content.Context

/** The dimension [resId] in pixels, unrounded. */
fun Context.dimen(resId: Int): Float = resources.getDimension(resId)

/** The dimension [resId] in whole pixels. */
fun Context.dimenPx(resId: Int): Int = resources.getDimensionPixelSize(resId)

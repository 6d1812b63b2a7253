/*
 * Inflates a layout resource for adapters with the context's LayoutInflater, under the given
 * parent, attaching to it only when attachToRoot is true.
 */
package app.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Layout inflation for adapters. */
object AppContainer {
    @JvmStatic
    fun inflate(context: Context, resId: Int, parent: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(context).inflate(resId, parent, attachToRoot)
}

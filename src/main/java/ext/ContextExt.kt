package ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The activity that [context] belongs to, unwrapping context wrappers; null outside one. */
fun findActivity(context: Context): Activity? {
    var current: Context? = context
    // An Activity is itself a ContextWrapper, so the loop checks for it before unwrapping further.
    // A context that wraps nothing ends the search with null.
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

/** The dimension [id] in pixels. */
fun dimensionOf(context: Context, id: Int): Float = context.resources.getDimension(id)

/** The layout direction of the context's configuration (LTR or RTL). */
fun layoutDirectionOf(context: Context): Int = context.resources.configuration.layoutDirection

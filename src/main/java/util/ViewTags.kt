package util

import android.view.View

/** A short name of a view for log lines: its class and identity. */
object ViewTags {
    /**
     * identityHashCode, not hashCode, so views that override hashCode still get distinct tags.
     */
    @JvmStatic
    fun tagOf(view: View): String =
        view.javaClass.simpleName + "@" + Integer.toHexString(System.identityHashCode(view))
}

package z7

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/** ViewGroup helpers called in Java-style form. */
object ViewGroups {
    /** The group's child views, in order (androidx.core.view.children). */
    @JvmStatic
    fun children(group: ViewGroup): Sequence<View> = group.children
}

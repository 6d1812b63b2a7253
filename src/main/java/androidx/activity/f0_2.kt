/*
 * Provides two shared view functions picked by a. With 0 it returns the parent when that parent is
 * a View, and with any other value it returns the OnBackPressedDispatcherOwner tag.
 */
package androidx.activity

import android.view.View
import android.view.ViewParent

class f0_2(val a: Int) : (View) -> Any? {

    override fun invoke(view: View): Any? {
        if (a == 0) {
            // Walks one step up the view tree.
            val parent: ViewParent? = view.parent
            return parent as? View
        }

        // A missing tag, or a tag of another type, gives null through the safe cast.
        return view.getTag(R.id.view_tree_on_back_pressed_dispatcher_owner) as? OnBackPressedDispatcherOwner
    }

    companion object {

        /**
         * b walks to the parent and c reads the owner tag.
         */
        val b = f0_2(0)
        val c = f0_2(1)
    }
}

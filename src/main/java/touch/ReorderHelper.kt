package touch

import android.view.View
import android.view.ViewGroup

/**
 * The child of [parent] that draws over its siblings while it is dragged; listener.MultiplexCallback,
 * as the parent's child drawing order callback, draws it last.
 */
class ReorderHelper(val parent: ViewGroup?) {
    var overdrawChild: View? = null
        set(value) {
            field = value
            // The child's index is looked up again on the next drawing pass.
            overdrawChildPosition = -1
        }

    /**
     * -1 until the drawing order callback finds the child's index.
     */
    var overdrawChildPosition: Int = -1
}

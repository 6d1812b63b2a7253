package autoshape

import androidx.lifecycle.Observer

/** Hands each value a LiveData emits to the given function (kind 0, the only one used). */
class ShapeObserver(
    @Suppress("unused") private val kind: Int,
    private val action: (Any?) -> Any?,
) : Observer<Any?> {

    /**
     * The action's result is dropped.
     */
    override fun onChanged(value: Any?) {
        action(value)
    }
}

/*
 * One-argument callback that acts on the container's layer according to variant. Variant 0 marks
 * the layer's edit state as modified, variant 1 clears the editing item, and any other value
 * clears the selection through onItem; every branch returns Unit.
 */
package app.draw

import app.ui.ActionItem
import com.motorola.stylus.note.LayerGroup
import com.motorola.stylus.note.draw.DrawContainer
import kotlin.jvm.internal.Lambda

class DrawContainerAction(val container: DrawContainer, val variant: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    fun onItem(item: ActionItem) {
        when (variant) {
            1 -> (container.layer as LayerGroup).setEditingItem(null)
            else -> (container.layer as LayerGroup).setSelection(null, true)
        }
    }

    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                // Any other argument type fails here with a ClassCastException before the edit
                // state changes.
                p1 as Boolean
                (container.layer as DrawLayerParent).editState().setModified(true)
                return Unit
            }
            1 -> {
                onItem(p1 as ActionItem)
                return Unit
            }
            else -> {
                onItem(p1 as ActionItem)
                return Unit
            }
        }
    }
}

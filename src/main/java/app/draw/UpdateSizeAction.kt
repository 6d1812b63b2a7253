/*
 * Applies a new view size to the parent's gesture handler after waiting in awaitReady, then
 * re-clamps it at scale 1, passing true except for merged notes; the parent must be a
 * DrawLayerParent.
 */
package app.draw

import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.note.NoteType
import ext.findActivity

class UpdateSizeAction(
    private val parent: DrawLayerParent2,
    private val pointX: Int,
    private val pointY: Int
) {

    suspend fun execute() {
        (parent as DrawLayerParent).awaitReady()
        val touchHandler = (parent as DrawLayerParent).touchHandler
        touchHandler.viewSize.set(pointX.toFloat(), pointY.toFloat())
        touchHandler.constrainBounds(
            1.0f,
            touchHandler.gestureState,
            ((findActivity((touchHandler.host as DrawLayerParent).owner.requireContext) as DrawNoteActivity).viewModel as NoteViewModel).noteType != NoteType.MERGEDNOTE
        )
    }
}

/*
 * Function object whose constructor picks its role. Kind 0 makes a renderer the owner's active
 * tool, then refreshes the toolbar pen icon and color. Kind 1 sets a seek bar listener builder's
 * progress handler to a PenSizeChangedLambda for the menu view.
 */
package app.doodle

import android.view.View
import app.seekbar.SeekBarListenerBuilder
import app.stylus.GalnoliaDoodleLayer

internal class PenSelectionLambda : Function1<Any, Unit> {
    private val penMenuItem: PenMenuItem
    private val target: Any
    private val kind: Int

    constructor(target: GalnoliaDoodleLayer, penMenuItem: PenMenuItem) {
        this.kind = 0
        this.target = target
        this.penMenuItem = penMenuItem
    }

    constructor(target: PenMenuItem, view: View) {
        this.kind = 1
        penMenuItem = target
        this.target = view
    }

    override operator fun invoke(any: Any) {
        when (kind) {
            0 -> {
                val renderer = any as Renderer
                // The GalnoliaDoodleLayer must also be a DoodleController, otherwise the cast throws.
                val owner = target as DoodleController
                owner.setActiveTool(renderer)
                owner.onToolChanged(renderer)
                // When no pen matches the selected type, the icon stays unchanged but the color is
                // still updated.
                val item = penItems(true).find { pen -> pen.type == owner.notShowDialogSetting.selectedPenType }
                if (item != null) {
                    penMenuItem.image = item.toolbarIcon
                }
                penMenuItem.iconColor = owner.notShowDialogSetting.currentColor().color
            }
            else -> {
                (any as SeekBarListenerBuilder).onProgressChanged = PenSizeChangedLambda(penMenuItem, target as View)
            }
        }
    }
}

package app.doodle

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import app.draw.DrawLayerParent2
import app.settings.ContentSettingValue
import autoshape.TouchTrailHandler
import com.motorola.stylus.note.NoteLayerOwner
import kotlin.reflect.KProperty

/**
 * The base of a doodle layer: it holds the view the layer draws into, its parent and the state of
 * the hang-in-air tip, and leaves the tools, the floating view and the touch guard to the layer.
 */
abstract class DoodleController(
    @JvmField val doodleView: NoteLayerOwner,
    val host: DrawLayerParent2,
    @JvmField val notShowAgainDelegate: ContentSettingValue,
) {

    /** The hang-in-air tip counts as shown once the user ticked "not show again". */
    val floatingTipShown: Boolean by notShowAgainDelegate

    /** Hears the stylus sound events; the touch trail handler sets it. */
    var stylusSoundCallback: ((Any?) -> Any?)? = null

    /** The hang-in-air tip while it is shown. */
    var floatingTipDialog: Dialog? = null

    abstract val fragment: Fragment

    abstract val noteHost: NoteLayerOwner

    /** The pen state: selected pen type, its renderer and color. */
    abstract val notShowDialogSetting: LayerBounds

    abstract fun currentRenderer(): Renderer

    abstract fun getActiveTool(): Renderer

    abstract fun setActiveTool(renderer: Renderer)

    abstract fun onToolChanged(renderer: Renderer)

    abstract fun getFloatingView(): View

    abstract fun getNoteDrawer(): Any?

    abstract fun updateWindowProperty(drawer: Any?)

    abstract fun touchGuard(): TouchTrailHandler

    companion object {
        /**
         * The controller's delegated properties; the "not show again" setting is the fifth, the
         * first four are the layer's own settings.
         */
        @JvmField
        val delegatedProperties: Array<KProperty<*>?> =
            arrayOf(null, null, null, null, DoodleController::floatingTipShown)
    }
}

package app.doodle

import android.app.Dialog
import android.graphics.RectF
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.draw.DrawLayerParent2
import app.paper.Paper
import app.settings.ContentSettingValue
import autoshape.ShapeTargetMarker
import autoshape.TouchTrailHandler
import com.motorola.stylus.note.NoteLayerOwner
import org.koin.core.context.GlobalContext
import kotlin.reflect.KProperty

/**
 * The base of a doodle layer: it holds the view the layer draws into, its parent, the pen state
 * and the active tool, and the state of the hang-in-air tip.
 */
abstract class DoodleController(
    doodleView: View,
    val host: DrawLayerParent2,
    @JvmField val notShowAgainDelegate: ContentSettingValue,
) : ShapeTargetMarker {

    /** A layer whose tip setting is the system's "not show again" of the hang-in-air tip. */
    constructor(doodleView: View, host: DrawLayerParent2) : this(
        doodleView, host,
        ContentSettingValue(
            Settings.System::class.java, doodleView.context.contentResolver,
            NOT_SHOW_AGAIN_KEY, false, null, false
        )
    )

    /** The view the layer draws into. */
    open val doodleView: View = doodleView

    /** The hang-in-air tip counts as shown once the user ticked "not show again". */
    val floatingTipShown: Boolean by notShowAgainDelegate

    /** Hears the stylus sound events; the touch trail handler sets it. */
    var stylusSoundCallback: ((Any?) -> Any?)? = null

    /** The hang-in-air tip while it is shown. */
    var floatingTipDialog: Dialog? = null

    /** The fragment that shows the doodle view. */
    open val fragment: Fragment
        get() = FragmentManager.findFragment(doodleView)

    /** The note view that owns the layer: its context, recorder and activity. */
    val noteHost: NoteLayerOwner
        get() = host.owner

    /** The pen state: the pens by id, the selected one and its colour. */
    val penManager = LayerBounds(GlobalContext.get().get(), Paper.defaultPaper(doodleView.context))

    /** The pen state, as the pen menu and its lambdas name it. */
    val notShowDialogSetting: LayerBounds
        get() = penManager

    /** The tool the user draws with now (a pen, an eraser or the lasso); null: the selected pen. */
    var activeRenderer: Renderer? = null

    /** The part of the content shown now, and the content's size. */
    val visibleRect = RectF()
    var contentWidth = 0
    var contentHeight = 0

    /** The pen state shows this tool when the tool bar or a restored note picks it. */
    fun currentTool(): Renderer = activeRenderer ?: penManager.getRenderer(penManager.selectedPenType)

    fun currentRenderer(): Renderer = currentTool()

    fun getActiveTool(): Renderer = currentTool()

    fun setActiveTool(renderer: Renderer) {
        activeRenderer = renderer
    }

    fun onToolChanged(renderer: Renderer) {
        onRendererChanged(renderer)
    }

    /** The layer hands the new tool to what draws with it. */
    open fun onRendererChanged(tool: Renderer) {}

    /** The shown part of the content moved or zoomed ([scaleState] says how). */
    open fun onVisibleRectChanged(oriRect: RectF, newRect: RectF, scaleState: Int) {
        visibleRect.set(newRect)
    }

    /** The view that follows the pen while it hangs in the air: the doodle view. */
    open fun getFloatingView(): View = doodleView

    open fun getNoteDrawer(): Any? = host

    /** Makes the window fit the note drawer that shows now. */
    open fun updateWindowProperty(drawer: Any?) {
        doodleView.requestLayout()
    }

    /** The handler of this layer's touch trails (auto shape, palm filter); set when it is made. */
    lateinit var touchTrailHandler: TouchTrailHandler

    open fun touchGuard(): TouchTrailHandler = touchTrailHandler

    companion object {
        /** The system setting that keeps the hang-in-air tip from showing again. */
        const val NOT_SHOW_AGAIN_KEY = "key_floating_tip_not_show_again"

        /**
         * The controller's delegated properties; the "not show again" setting is the fifth, the
         * first four are the layer's own settings.
         */
        @JvmField
        val delegatedProperties: Array<KProperty<*>?> =
            arrayOf(null, null, null, null, DoodleController::floatingTipShown)
    }
}

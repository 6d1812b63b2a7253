package app.doodle

import android.app.Application
import android.app.Dialog
import android.graphics.Canvas
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.SavedStateHandle
import com.motorola.stylus.note.Note
import android.provider.Settings
import android.view.View
import app.draw.DrawLayer
import app.draw.DrawLayerParent
import app.draw.DrawLayerParent2
import app.paper.Paper
import app.settings.ContentSettingValue
import app.stylus.AppInitializer
import app.settings2.SettingsPrefs
import app.ui.ToolbarItemType
import autoshape.ShapeTargetMarker
import autoshape.TouchTrailHandler
import com.motorola.stylus.R
import com.motorola.stylus.note.HistoryRecorder
import com.motorola.stylus.note.NoteCanvasContext
import com.motorola.stylus.note.NoteHost
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.NoteLayerOwner
import com.motorola.stylus.note.NoteSegment
import com.motorola.stylus.note.SharedRects
import com.motorola.stylus.note.doodle.stroke.DoodleSegment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.Closeable
import java.util.concurrent.Executors
import kotlin.reflect.KProperty

/**
 * The base of a doodle layer: it holds the view the layer draws into, its parent, the pen state
 * and the active tool, and the state of the hang-in-air tip. It is the note's layer 2, owned by
 * its doodle view; the note layer's steps are the [DoodleViewCallback] steps of the layer.
 */
abstract class DoodleController(
    doodleView: View,
    val host: DrawLayerParent2,
    @JvmField val notShowAgainDelegate: ContentSettingValue,
) : NoteHost(doodleView as NoteLayerOwner, 2), DrawLayer, DoodleViewCallback, ShapeTargetMarker, KoinComponent {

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

    /** The note view that shows the doodle view (the editor's, no fragment): its context shows the tips. */
    open val fragment: NoteLayerOwner
        get() = noteHost

    /** The note view that owns the layer: its context, recorder and activity. */
    val noteHost: NoteLayerOwner
        get() = host.owner

    /** The pen state: the pens by id, the selected one and its colour. */
    val penManager = LayerBounds(get(), Paper.defaultPaper(doodleView.context)).apply {
        // a pen picked (or changed) becomes the tool drawn with
        onRendererChanged = PenToggleLambda(this@DoodleController, 1)
    }

    /** The pen state, as the pen menu and its lambdas name it. */
    val notShowDialogSetting: LayerBounds
        get() = penManager

    /** The user's auto shape setting: a stroke held still at its end turns into the shape it draws. */
    val autoShapeEnabled: Boolean
        get() = SettingsPrefs.prefs.getBoolean(
            "settings_instant_note_auto_shape", doodleView.resources.getBoolean(R.bool.default_auto_shape)
        )

    /** The AI service's shape recognition while the layer's touch trail handler holds it; null: none. */
    var aiSession: Any? = null

    /** The tool the user draws with now (a pen, an eraser or the lasso); null: the selected pen. */
    var activeRenderer: Renderer? = null

    /** The content's size: the doodle view's (the visible part is [visibleRect]). */
    override fun getContentWidth(): Int = doodleView.width
    /**
     * Like the width, this is zero until the doodle view is laid out.
     */
    override fun getContentHeight(): Int = doodleView.height

    /** The layer's coroutines; they end with the layer ([layerResource] closed). */
    private val layerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** What the layer holds until it is disposed of: its coroutines. */
    val layerResource = Closeable { layerScope.cancel() }

    /** Whether new ink merges into the page's cached picture (off: the engine draws the ink). */
    var mergeEnabled = false

    /**
     * One merger per layer, and mergeManager() always returns this same instance.
     */
    private val merger = MergeManager()

    /** The activity callback that the layer registered while its editor shows; null: none. */
    var lifecycleCallback: Application.ActivityLifecycleCallbacks? = null

    /** The container that shows the tools' panels under the page. */
    private val menuCallback get() = (host as DrawLayerParent).bottomMenuContainer

    /** The pen tool: its panel picks the pen, its size and colour. */
    val penBottomItem by lazy { PenMenuItem(menuCallback, penManager, penItems(true)) }

    /** The eraser tool: pixel or object eraser, its size, and clearing the page (the lookup's kind 1). */
    val eraserBottomItem by lazy {
        // A tool picked in the eraser panel first becomes the active tool and is then passed to
        // onToolChanged, so currentTool already returns it there.
        EraserMenuItem(menuCallback, EraserState(get(), { PenMenuLookupLambda(this, 1)() }, { setActiveTool(it); onToolChanged(it) }))
    }

    /** The colour tool: it opens the pen's panel, whose palette picks the pen's colour. */
    val paletteBottomItem by lazy {
        ToolbarToggleItem(
            R.drawable.ic_bottom_item_palette, 3, R.string.tip_bottom_item_palette,
            { penBottomItem.onItemClicked(true) }, ToolbarItemType.Clickable, 1
        )
    }

    fun mergeManager(): MergeManager = merger

    /**
     * Runs on the main thread and ends when layerResource closes. Thanks to SupervisorJob, one
     * failing job doesn't cancel the others.
     */
    fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job = layerScope.launch(block = block)

    /**
     * The same scope on IO threads, also ended by layerResource.
     */
    fun launchInBackground(block: suspend CoroutineScope.() -> Unit): Job =
        layerScope.launch(Dispatchers.IO, block = block)

    /** Runs [block] on the pen engine's thread, one call after another. */
    suspend fun <T> withEngineContext(block: suspend CoroutineScope.() -> T): T = withContext(engineDispatcher, block)

    /** The note was saved with the layer's content; a layer that keeps more state hears it here. */
    open fun onNoteSaved(content: NoteItem) {}

    /** A stroke drawn elsewhere joins the note's history, as a stroke drawn here does. */
    open fun onCommitToBackground(segment: DoodleSegment) {
        (noteHost.noteRecorder as HistoryRecorder).addSegment(segment)
        // as the paper's change does: the listeners mark the note edited and enable undo
        (noteHost.noteRecorder as HistoryRecorder).notifyListeners(segment, true)
    }

    /** The pen state shows this tool when the tool bar or a restored note picks it. */
    fun currentTool(): Renderer = activeRenderer ?: penManager.getRenderer(penManager.selectedPenType)

    /**
     * An alias of currentTool.
     */
    fun currentRenderer(): Renderer = currentTool()

    /**
     * An alias of currentTool.
     */
    fun getActiveTool(): Renderer = currentTool()

    /**
     * This only records the tool; onToolChanged is what passes it on.
     */
    fun setActiveTool(renderer: Renderer) {
        activeRenderer = renderer
    }

    /**
     * Forwards to onRendererChanged without changing activeRenderer.
     */
    fun onToolChanged(renderer: Renderer) {
        onRendererChanged(renderer)
    }

    /** The layer hands the new tool to what draws with it. */
    open fun onRendererChanged(tool: Renderer) {}

    /** The shown part of the content moved or zoomed ([scaleState] says how). */
    override fun onVisibleRectChanged(oriRect: RectF, newRect: RectF, scaleState: Int) {
        // The values are copied into visibleRect, so later changes to newRect don't move it.
        visibleRect.set(newRect)
    }

    /** The view that follows the pen while it hangs in the air: the doodle view. */
    open fun getFloatingView(): View = doodleView

    /**
     * The note drawer is the layer's parent.
     */
    open fun getNoteDrawer(): Any? = host

    /** Makes the window fit the note drawer that shows now. */
    open fun updateWindowProperty(drawer: Any?) {
        // A relayout of the doodle view; the drawer argument isn't read here.
        doodleView.requestLayout()
    }

    /** The handler of this layer's touch trails (auto shape, palm filter), made on first use. */
    val touchTrailHandler: TouchTrailHandler by lazy { AppInitializer(get(), this) }

    /**
     * Subclasses may hand out another handler; by default it is the lazily made one.
     */
    open fun touchGuard(): TouchTrailHandler = touchTrailHandler

    // The note layer's steps, under the doodle layer's names: the pre-save step moves the
    // recorded strokes into the note; a load restores the pens and shows the note.
    override suspend fun deleteNote(item: NoteItem) { prepareSave(item) }
    /**
     * Restores the pens from the header and the saved state when the note loads.
     */
    override suspend fun loadNoteForHeader(header: Note.Header, state: SavedStateHandle) { restorePenState(header, state) }
    override suspend fun queryNote(item: NoteItem, state: SavedStateHandle) { onNoteLoaded(item, state) }
    /** An empty layer (no engine content, as before its surface came) draws nothing. */
    override fun draw(canvas: Canvas, context: NoteCanvasContext) { if (!isEmpty()) drawOnCanvas(canvas, context) }
    /**
     * Both rectangles are the content bounds.
     */
    override fun getRect(): RectF = contentBounds()
    override fun getLayerRect(): RectF = contentBounds()
    override fun union(rectF: RectF?): SharedRects = this
    /**
     * The layer's children are its bottom tool items.
     */
    override fun getChildren(): List<Any> = bottomItems()
    override fun getLayerParent(): DrawLayerParent2 = host
    // Undone, a stroke leaves the note's content (the strokes not saved yet and the doodle page);
    // redone, it waits for the next save as a new stroke does.
    override fun applyAction(noteSegment: NoteSegment?) { noteSegment?.let { redo(it); recorderPending().add(it) } }
    /**
     * Undo also takes the stroke out of the pending strokes, so the next save leaves it out. A
     * doodle stroke also leaves the open note's doodle page.
     */
    override fun applyTransform(noteSegment: NoteSegment?, z: Boolean) {
        noteSegment?.let { undo(it, z); recorderPending().remove(it) }
        (noteSegment as? DoodleSegment)?.let { ((ext.findActivity(noteHost.requireContext) as? com.motorola.stylus.DrawNoteActivity)?.viewModel?.note as com.motorola.stylus.note.NoteContent?)?.doodle?.segments?.remove(it) }
    }
    /**
     * The strokes recorded since the last save.
     */
    private fun recorderPending() = (noteHost.noteRecorder as HistoryRecorder).pending.segments
    /**
     * Destroy and trigger both dispose of the layer.
     */
    override fun onDestroy() = onDispose()
    /**
     * Nothing is restored from a bundle; state comes back through the SavedStateHandle on load.
     */
    override fun onRestoreInstanceState(bundle: Bundle?) {}
    /**
     * Reports no items.
     */
    override fun getItems(): List<Any?> = emptyList()
    override fun getLayerIndex(): Int = 0
    override fun getPosition(): Int = Int.MAX_VALUE
    override fun getSize(): Int = 0
    /**
     * Always editable and never selected, and setSelected is ignored.
     */
    override fun isEditable(): Boolean = true
    override fun isSelected(): Boolean = false
    override fun setSelected(selected: Boolean) {}
    override fun trigger() = onDispose()
    /**
     * Layers order by layerType, and other must be a NoteLayer or the cast throws.
     */
    override fun compareTo(other: Any?): Int = layerType.compareTo((other as com.motorola.stylus.note.NoteLayer).layerType)
    /**
     * The layer consumes no gestures; returning false leaves them to the other handlers.
     */
    override fun onDown(event: MotionEvent): Boolean = false
    override fun onFling(event: MotionEvent, event1: MotionEvent): Boolean = false
    override fun onLongPress(event: MotionEvent, event1: MotionEvent): Boolean = false
    override fun onScroll(event: MotionEvent, event1: MotionEvent): Boolean = false
    /**
     * Raw touches go to onTouchEvent.
     */
    override fun onTouchEvent2(event: MotionEvent): Boolean = onTouchEvent(event)

    /**
     * engineDispatcher's single thread keeps engine work strictly in order across every layer.
     * delegatedProperties must keep floatingTipShown at index 4.
     */
    companion object {
        /** The pen engine's one thread. */
        private val engineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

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

/*
 * Hosts a note's drawing layers in a FrameLayout, inflating a layout chosen by the hosting
 * activity, and wires undo/redo toolbar actions to a lazily created HistoryRecorder. The layer
 * comes from the hosting activity's Koin scope, and other code reaches it and the recorder only
 * through getLayer and getNoteRecorder. Property initializers and init blocks run in source order,
 * so the layout is inflated before bottomToolBar and pageDown look up their views. On first use it
 * may launch a tutorial whose result clears a stored flag and shows a bottom-bar tip. Touches on
 * the layer container go either to a single-tap detector or to normal dispatch.
 */
package com.motorola.stylus.note.draw

import ext.findActivity
import androidx.fragment.app.FragmentActivity
import androidx.core.view.doOnAttach
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.UnlimitedCanvasActivity
import com.motorola.stylus.manager.CanvasTutorialActivity
import com.motorola.stylus.manager.TutorialActivity
import com.motorola.stylus.note.AbstractNoteLayers
import com.motorola.stylus.note.HistoryRecorder
import doodle.HistoryCallbacks
import com.motorola.stylus.note.NoteLayerOwner
import com.motorola.stylus.note.NoteRecorder
import com.motorola.stylus.note.audio.my.MutableFab
import com.motorola.stylus.note.menu.BottomToolBar
import app.settings.Logger2
import com.motorola.stylus.note.NoteLayer
import app.ui.ToolBarHost
import app.draw.DrawLayer
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.getScopeId
import org.koin.core.parameter.parametersOf
import onboarding.Page
import app.paper.PaperLayerView
import app.settings2.SettingsPrefs
import common.preference
import app.ui.ActionItem
import app.ui.ActionPosition
import toolbar.EditMode
import app.ui.BaseToolbarItem
import app.notes.PageBuild

/**
 * Container view hosting the doodle layers, the bottom toolbar and the recording buttons.
 */
class DrawContainer(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs),
    NoteLayerOwner,
    KoinComponent {

    val undoItem: ActionItem = ActionItem(
        0,
        R.drawable.ic_menu_undo,
        0,
        0,
        1,
        0,
        ActionPosition.Always,
        "undo doodle"
    ) {
        // The newest change is undone on its own layer, then moves to the redo list.
        com.motorola.stylus.note.LayerCheckAction(getLayer() as AbstractNoteLayers, 1)()
    }.apply {
        setShowLabel(true)
        setCollapsible(false)
    }
    val redoItem: ActionItem = ActionItem(
        0,
        R.drawable.ic_menu_redo,
        0,
        0,
        1,
        0,
        ActionPosition.Always,
        "redo doodle"
    ) {
        // The last undone change is done again on its own layer, then moves back to the done list.
        val recorder = getNoteRecorder() as HistoryRecorder
        (recorder.history.undo.peekFirst() as com.motorola.stylus.note.NoteSegment?)?.let {
            // The first undone segment is only peeked, not removed, and is applied to the layer
            // found by its ownerLayer level. When there is no segment or no matching layer,
            // nothing is applied, but recorder.redo(true) below still runs.
            app.account.AppUtils.findLayerByLevel<NoteLayer>(getLayer() as com.motorola.stylus.note.ParentNoteLayer, it.ownerLayer)?.applyAction(it)
        }
        recorder.redo(true)
    }.apply {
        setShowLabel(true)
        setCollapsible(false)
    }

    /**
     * Stored flag, true by default and kept apart from the draw-note flag, so each kind of
     * activity shows its own tutorial once.
     */
    private var shouldShowCanvasTutorial: Boolean by preference(SettingsPrefs.store, 
        "should_show_canvas_tutorial", true, false, null
    )

    private var shouldShowDrawNoteTutorial: Boolean by preference(SettingsPrefs.store, 
        "should_show_draw_note_tutorial", true, false, null
    )

    /**
     * Read once at construction; it is set to false after a finished tutorial, so a later save()
     * shows the bottom-bar tip directly.
     */
    private var is_tutorial_page_on: Boolean = if (context is UnlimitedCanvasActivity) {
        shouldShowCanvasTutorial
    } else {
        shouldShowDrawNoteTutorial
    }

    /**
     * Gesture detector used to recognise single taps on the layer container
     */
    private val singleTapGestureDetector by lazy(LazyThreadSafetyMode.NONE) {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // A confirmed single tap becomes a click on this container, so its click listener sees
            // taps that land on the layers.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()
        })
    }

    // Resolved from the Koin scope of the hosting activity
    private val layerLazy: Lazy<NoteLayer> =
        getKoin().getScope((findActivity(context) as FragmentActivity).getScopeId())
            .inject<NoteLayer> { parametersOf(this) }

    val backgroundOwner: PaperLayerView by lazy(LazyThreadSafetyMode.NONE) {
        PaperLayerView(this, getLayer() as app.draw.DrawLayerParent)
    }

    private val noteRecorderLazy: Lazy<NoteRecorder> = lazy(LazyThreadSafetyMode.NONE) {
        HistoryRecorder()
    }

    init {
        inflate(
            context,
            if (context is MergedNotesActivity) R.layout.draw_container_merged else R.layout.draw_container,
            this
        )
        // The stub must be inflated here, before the later property initializers look up views in
        // the inflated tree.
        findViewById<ViewStub>(R.id.doodleView).inflate()
    }

    val bottomToolBar: BottomToolBar = findViewById<BottomToolBar>(R.id.bottom_tool_bar).apply {
        // pageDown is assigned after this property, but the listener only runs on a later expand
        // change, by which time pageDown is set.
        onExpandChangeListener = { expanded ->
            pageDown.visibility = if (expanded) View.GONE else View.VISIBLE
        }
    }

    var pageDown: AppCompatImageView = findViewById(R.id.page_down)

    lateinit var stopRecordFab: ConstraintLayout

    lateinit var mainFab: MutableFab

    lateinit var lifecycleOwner: LifecycleOwner

    init {
        // Some layouts lack these views; assigning the missing view to a non-null lateinit throws,
        // which is caught here, and the properties stay uninitialized, so reading them later
        // throws.
        runCatching {
            stopRecordFab = findViewById(R.id.stop_record)
            mainFab = findViewById(R.id.fab)
        }.onFailure {
            Logger2.log("DrawContainer", "stop and mainFab not available")
        }

        val historyListener: () -> Unit = {
            (context as? Activity)?.invalidateOptionsMenu()
        }
        (getNoteRecorder() as HistoryRecorder).addListener(HistoryCallbacks(1, this))
        // The options menu is rebuilt once, when the view is attached.
        doOnAttach { historyListener() }

        val layerContainer = findViewById<DrawFrameLayout>(R.id.layer_container)
        var isSingleTap = false
        // The interception result is remembered so that dispatch only feeds the gesture detector
        // while a single tap is in progress; else the layout dispatches as it does by itself.
        layerContainer.setOnInterceptTouchEventListener { event: MotionEvent, _: Any? ->
            isSingleTap = singleTapGestureDetector.onTouchEvent(event)
            isSingleTap
        }
        // Parsed as (isSingleTap && detector) || superDispatch: during a single tap the detector
        // takes the event, and the normal dispatch still runs when the detector returns false.
        layerContainer.setDispatchTouchEventProxy { event: MotionEvent, superDispatch: Any? ->
            isSingleTap && singleTapGestureDetector.onTouchEvent(event) || (superDispatch as () -> Boolean)()
        }

        if (is_tutorial_page_on && canShowTutorial(context)) {
            // Merged notes opened for auto record/transcribe/summarize skip the tutorial
            val isAutoRecordLaunch = context is MergedNotesActivity &&
                context.intent?.action == "com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE"
            if (!isAutoRecordLaunch) {
                // registerForActivityResult has to be called before the activity reaches STARTED,
                // so this container must be built early, e.g. while the activity sets its content
                // view.
                val launcher = (findActivity(context) as FragmentActivity).registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // Only RESULT_OK clears the in-memory and the stored flag, so a dismissed
                        // tutorial is shown again next time; the tip below is shown for any
                        // result.
                        is_tutorial_page_on = false
                        if (context is UnlimitedCanvasActivity) {
                            shouldShowCanvasTutorial = false
                        } else {
                            shouldShowDrawNoteTutorial = false
                        }
                    }
                    showBottomBarTip()
                }
                val intent = if (context is UnlimitedCanvasActivity) {
                    // The canvas tutorial is built here as a single page, while draw notes take
                    // their pages from drawNoteTutorialPages.
                    val pageBuild = PageBuild(
                        arrayListOf(
                            Page(
                                0,
                                "sensi_canvases_tutorials.json",
                                R.string.default_canvas_item_title,
                                R.string.summary_for_draw_unlimited_canvas,
                                0, null, 0
                            )
                        ),
                        null
                    )
                    Intent(context, CanvasTutorialActivity::class.java).apply {
                        putExtra("PAGE_BUILD", pageBuild)
                        if (findActivity(context) == null) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
                } else {
                    val pageBuild = drawNoteTutorialPages(context)
                    Intent(context, TutorialActivity::class.java).apply {
                        putExtra("PAGE_BUILD", pageBuild)
                        if (findActivity(context) == null) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
                }
                launcher.launch(intent)
            }
        }

        doOnAttach {
            // lifecycle below reads this field, so reading it before the first attach throws.
            findViewTreeLifecycleOwner()?.let { lifecycleOwner = it }
        }
    }

    override fun save() {
        // Nothing is written here: the activity is told drawing is ready, and the bottom toolbar
        // is filled with the ToolBarHost children of each DrawLayer. Each of those items is
        // checked only when its mode is DRAW.
        val activity = findActivity(context) as DrawNoteActivity
        activity.onDrawReady()
        val items = (getLayer() as AbstractNoteLayers).layers.asSequence()
            .map { it.layer }
            .filterIsInstance<DrawLayer>()
            .flatMap { it.children.orEmpty() }
            .filterIsInstance<ToolBarHost>()
            .toList()
        for (item in items) {
            val isEditting = item.mode == EditMode.DRAW
            (item as BaseToolbarItem).setChecked(isEditting)
        }
        bottomToolBar.setup(items)
        // While the tutorial is running, its result callback shows the tip instead.
        if (!is_tutorial_page_on) {
            showBottomBarTip()
        }
    }

    fun showBottomBarTip() {
        // A local delegated preference: reads and writes go straight to the store. The tip is
        // shown only when the resource flag is on and the stored value is true, and the value is
        // cleared once the tip's callback runs.
        var shouldShowBottomBarTip: Boolean by preference(SettingsPrefs.store, 
            "draw_note_should_show_bottom_bar_tip", true, false, null
        )
        if (get<Context>().resources.getBoolean(R.bool.support_v6_p1_features) && shouldShowBottomBarTip) {
            val activity = findActivity(context) as DrawNoteActivity
            val decorView: View = activity.window.decorView
            bottomToolBar.showTip(decorView as ViewGroup) {
                shouldShowBottomBarTip = false
            }
        }
    }

    override fun close() {
    }

    /**
     * Returns null while the layers' pending list is not empty.
     */
    fun getActionBarItems(): List<ActionItem>? {
        // The pending ids are read under pendingLock. When the list is empty, the layer's
        // ActionItems are returned with undo and then redo added at the end.
        val layerCallback = (getLayer() as AbstractNoteLayers)
        val empty = synchronized(layerCallback.pendingLock) {
            layerCallback.pendingLayerIds.isEmpty()
        }
        return if (!empty) {
            null
        } else {
            ArrayList<ActionItem>().apply {
                addAll((getLayer() as AbstractNoteLayers).getItems().filterIsInstance<ActionItem>())
                add(undoItem)
                add(redoItem)
            }
        }
    }

    override fun getAsView(): View {
        return this
    }

    override fun getRequireContext(): Context = context

    // A layer asks its owner to show it anew after a change (TextSticky after its relayout).
    override fun pause() {
        invalidate()
    }

    override fun resume() {}

    /** A layer changed the note: the view model saves it when the editor leaves. */
    override fun markDirty() {
        (findActivity(context) as DrawNoteActivity).viewModel.setEdited(true)
    }

    override fun getLayer(): NoteLayer {
        return layerLazy.value
    }

    override fun getNoteRecorder(): NoteRecorder {
        return noteRecorderLazy.value
    }

    override fun getFrameWidth(): Int {
        // The measured size is 0 until the container has gone through a measure pass.
        return findViewById<View>(R.id.layer_container).measuredWidth
    }

    override fun getFrameHeight(): Int {
        return findViewById<View>(R.id.layer_container).measuredHeight
    }

    override val lifecycle: Lifecycle
        get() = lifecycleOwner.lifecycle

    override fun onAttachedToWindow() {
        // backgroundOwner is created lazily here, on the first attach, once the layer can be
        // resolved.
        super.onAttachedToWindow()
        (getLayer() as AbstractNoteLayers).attachBackgroundOwner(backgroundOwner)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Posting the request runs it about 100 ms later on the main thread, after the current
        // layout pass has returned, rather than during it.
        Handler(Looper.getMainLooper()).postDelayed({ requestLayout() }, 100L)
    }
}

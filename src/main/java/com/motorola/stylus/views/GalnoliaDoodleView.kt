package com.motorola.stylus.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.core.view.ancestors
import androidx.lifecycle.Lifecycle
import app.doodle3.DoodleLayerProvider
import app.doodle3.DoodleState
import app.draw.DrawLayerParent2
import app.stylus.GalnoliaDoodleLayer
import com.motorola.stylus.note.AbstractNoteLayers
import com.motorola.stylus.note.NoteLayer
import com.motorola.stylus.note.NoteLayerOwner
import com.motorola.stylus.note.NoteRecorder
import ext.findActivity

/**
 * The view the Galnolia doodle layer draws into: the pen engine's surface ([DrawSurfaceView]) with
 * the lasso's [SelectEditView] over it. The layer sets itself as [layer] when it is made; the
 * surface reaches it through this provider, and a new tool state goes to the layer's engine.
 * It owns the note's doodle layer (type 2) in the note view's layer container (layout_doodle):
 * the layer is made on first use with the note view's parent layer, and attaches with the view.
 */
class GalnoliaDoodleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), DoodleLayerProvider, NoteLayerOwner {
    /**
     * Without the rename this property's getter would be getLayer(), clashing with the
     * NoteLayerOwner override below.
     */
    @get:JvmName("getDoodleLayerOrNull")
    var layer: GalnoliaDoodleLayer? = null
    private val surfaceView = DrawSurfaceView(context, null)
    private val selectEditView = SelectEditView(context, null)

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(selectEditView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.setSurfaceViewInteraction(this)
        // The lasso's view takes the touches only while the lasso is the tool (setDoodleState).
        selectEditView.setSelectEnable(false)
    }

    /**
     * A new layer is made whenever layer is null. This needs an ancestor NoteLayerOwner whose
     * layer is a DrawLayerParent2; without one, first() or the cast throws.
     */
    override fun getDoodleLayer(): GalnoliaDoodleLayer =
        layer ?: GalnoliaDoodleLayer(this, parentOwner.layer as DrawLayerParent2)

    fun getSelectEditView(): SelectEditView = selectEditView

    fun setDoodleState(state: DoodleState) {
        // Any state other than SELECT_STATE turns the lasso's view off.
        selectEditView.setSelectEnable(state == DoodleState.SELECT_STATE)
        getDoodleLayer().setInteractionMode(state)
    }

    /** The note view that holds this view (the DrawContainer). */
    private val parentOwner: NoteLayerOwner
        get() = ancestors.filterIsInstance<NoteLayerOwner>().first()

    override fun getLayer(): NoteLayer = getDoodleLayer()

    override fun getRequireContext(): Context = context

    override fun getAsView(): View = this

    /**
     * Both sizes are 0 until the view has been measured.
     */
    override fun getFrameWidth(): Int = measuredWidth

    override fun getFrameHeight(): Int = measuredHeight

    override fun getNoteRecorder(): NoteRecorder = parentOwner.noteRecorder

    /**
     * close, resume and save do nothing here; pause and markDirty go to the note view that holds
     * this one.
     */
    override fun close() {}

    override fun pause() = parentOwner.pause()

    override fun resume() {}

    override fun save() {}

    override fun markDirty() = parentOwner.markDirty()

    /**
     * The cast needs the activity found from the context to be a ComponentActivity.
     */
    override val lifecycle: Lifecycle
        get() = (findActivity(context) as ComponentActivity).lifecycle

    /**
     * The cast needs the parent's layer to be an AbstractNoteLayers; each attach registers this
     * view again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parentOwner.layer as AbstractNoteLayers).onLayerAttached(this)
    }
}

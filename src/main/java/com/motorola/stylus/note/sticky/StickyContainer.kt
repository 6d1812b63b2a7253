package com.motorola.stylus.note.sticky

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.view.ancestors
import androidx.lifecycle.Lifecycle
import app.canvas.StickyLayer
import app.canvas.StickyLayerLookup
import com.motorola.stylus.note.AbstractNoteLayers
import com.motorola.stylus.note.NoteLayer
import com.motorola.stylus.note.NoteLayerOwner
import com.motorola.stylus.note.NoteRecorder
import ext.findActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.getScopeId
import org.koin.core.parameter.ParametersHolder

/**
 * The view in the note's layer container that owns the sticky layer (text and image stickies,
 * layer type 4). The layer comes from the editor's Koin scope with this view and the parent
 * layers ([StickyLayerLookup] kind 0); the parent draws it and takes its touches.
 */
class StickyContainer(context: Context, attrs: AttributeSet?) : View(context, attrs), NoteLayerOwner, KoinComponent {
    /**
     * Resolved on the first getLayer; the activity's Koin scope must exist by then. NONE means no
     * locking.
     */
    private val layerLazy: Lazy<StickyLayer> = lazy(LazyThreadSafetyMode.NONE) {
        val activity = findActivity(context) as ComponentActivity
        getKoin().getScope(activity.getScopeId()).get<StickyLayer> { StickyLayerLookup(this, 0)() as ParametersHolder }
    }

    /** The note view that holds this container (the DrawContainer). */
    private val parentOwner: NoteLayerOwner
        get() = ancestors.filterIsInstance<NoteLayerOwner>().first()

    override fun getRequireContext(): Context = context

    override fun getAsView(): View = this

    override fun getFrameWidth(): Int = measuredWidth

    override fun getFrameHeight(): Int = measuredHeight

    override fun getLayer(): NoteLayer = layerLazy.value

    /**
     * Recorder, pause and dirty marks all go to the parent, so this view needs an ancestor that is
     * a NoteLayerOwner.
     */
    override fun getNoteRecorder(): NoteRecorder = parentOwner.noteRecorder

    override fun close() {}

    override fun pause() {
        parentOwner.pause()
    }

    override fun resume() {}

    override fun save() {}

    override fun markDirty() {
        parentOwner.markDirty()
    }

    override val lifecycle: Lifecycle
        get() = (findActivity(context) as ComponentActivity).lifecycle

    /** The stickies show on the page as the layer draws them. */
    override fun onDraw(canvas: android.graphics.Canvas) {
        // The first onDraw builds the layer if nothing asked for it before.
        layer.draw(canvas, com.motorola.stylus.note.NoteCanvasContext.Draw)
    }

    /**
     * Registers with the parent's layers only once attached, when the ancestors exist.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parentOwner.layer as AbstractNoteLayers).onLayerAttached(this)
    }
}

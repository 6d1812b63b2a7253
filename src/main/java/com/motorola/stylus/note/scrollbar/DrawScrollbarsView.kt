package com.motorola.stylus.note.scrollbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.view.ancestors
import androidx.lifecycle.Lifecycle
import app.note.scroll.ScrollbarLayerFactory
import com.motorola.stylus.note.AbstractNoteLayers
import com.motorola.stylus.note.NoteLayer
import com.motorola.stylus.note.NoteLayerOwner
import com.motorola.stylus.note.NoteRecorder
import ext.findActivity

/**
 * The view in the note's layer container that owns the scroll bar layer (layer type 12, built
 * by [ScrollbarLayerFactory]); the paddings keep the bars clear of the bars and buttons around it.
 */
class DrawScrollbarsView(context: Context, attrs: AttributeSet?) : View(context, attrs), NoteLayerOwner {
    /**
     * Built on the first getLayer; NONE means no locking, so the layer is touched from one thread
     * only.
     */
    private val layerLazy: Lazy<NoteLayer> = lazy(LazyThreadSafetyMode.NONE) {
        ScrollbarLayerFactory(this, 0)() as NoteLayer
    }

    var widthPaddingStart = 0
    var widthPaddingEnd = 0
    var widthPaddingBottom = 0
    var heightPaddingTop = 0
    var heightPaddingEnd = 0
    var heightPaddingBottom = 0

    /** The note view that holds this one (the DrawContainer). */
    private val parentOwner: NoteLayerOwner
        get() = ancestors.filterIsInstance<NoteLayerOwner>().first()

    override fun getRequireContext(): Context = context

    override fun getAsView(): View = this

    override fun getFrameWidth(): Int = measuredWidth

    override fun getFrameHeight(): Int = measuredHeight

    override fun getLayer(): NoteLayer = layerLazy.value

    /**
     * parentOwner's first() throws when no ancestor is a NoteLayerOwner, so these calls need the
     * view attached inside one.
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

    /**
     * The context's activity must be a ComponentActivity, or this cast throws.
     */
    override val lifecycle: Lifecycle
        get() = (findActivity(context) as ComponentActivity).lifecycle

    /**
     * Registers with the parent's layers only once attached, when the ancestors exist.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parentOwner.layer as AbstractNoteLayers).onLayerAttached(this)
    }
}

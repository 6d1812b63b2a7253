/*
 * A text editor view for a note page that doubles as its own NoteLayerOwner, so the note layer
 * machinery can drive it like a drawing layer. The hosting activity supplies the
 * AudioRecordingPart layer, the lifecycle and the draw-mode flag. Touch handling switches typing
 * on or off and lets move events through only after a long press. Attaching to a window registers
 * the view with its layer parent, wires the editor callback and long-click listener, and copies AI
 * model availability onto the layer.
 */
package com.motorola.stylus.note.text.composer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import host.HostUtils
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.note.HistoryRecorder
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.note.AbstractNoteLayers
import com.motorola.stylus.note.NoteLayerOwner
import com.motorola.stylus.note.NoteRecorder
import app.ai.helper.AiModels
import com.motorola.stylus.note.menu.BottomToolBar
import app.settings.Logger2
import app.notes.LongClickListener
import og.AppContainer
import app.aicore.AiCoreClient
import app.aicore.LoadState as AiCoreStatus
import org.koin.core.context.GlobalContext
import app.aicore.AiUseCase
import app.note.actions.AudioRecordingPart
import app.note.actions.EditorBridge

@SuppressLint("SetJavaScriptEnabled", "RtlHardcoded")
class EditComposer(
    context: Context,
    attrs: AttributeSet?,
) : EditTextComposer(context, attrs, 0, android.R.attr.webViewStyle), NoteLayerOwner {
    /**
     * Exposes the private getter to Java as textLayer() so it does not clash with the getLayer()
     * override below.
     */
    @get:JvmName("textLayer")
    private val layer: AudioRecordingPart by lazy {
        // Runs on first access, which can be attach, touch or enableTyping. The context's activity
        // must be a DrawNoteActivity, and its layer must be a DrawLayerParent, or the casts throw.
        AudioRecordingPart(this, (AppContainer.findActivity(context) as DrawNoteActivity).getNoteViews().getLayer() as app.draw.DrawLayerParent)
    }
    @get:JvmName("historyRecorder")
    private val noteRecorder: NoteRecorder by lazy { HistoryRecorder() }
    override fun getLayer(): AudioRecordingPart = layer
    override fun getNoteRecorder(): NoteRecorder = noteRecorder
    override fun markDirty() {}

    // Set by a long press; until then move events are not handled.
    private var dragging = false
    override fun getAsView(): View = this

    /**
     * View height is 0 until layout has run, so calling this earlier sets a zero minimum height.
     */
    override fun prepare() {
        this.setEditorMinHeight(this.height)
    }

    override fun longPressed(selection: String?) {
        // The flag is cleared again on the next ACTION_UP in onTouchEvent.
        super.longPressed(selection)
        dragging = true
    }

    /**
     * The cleanup runs before super.destroy() because the view should not be used once it is
     * destroyed.
     */
    override fun destroy() {
        this.clearHistory()
        this.clearCache(true)
        this.removeAllViews()
        this.onPause()
        super.destroy()
    }

    /**
     * The hosting activity must implement LifecycleOwner, otherwise the cast throws.
     */
    override val lifecycle: Lifecycle
        get() = (AppContainer.findActivity(context) as androidx.lifecycle.LifecycleOwner).lifecycle

    /**
     * Measured sizes are 0 before the first measure pass.
     */
    override fun getFrameWidth(): Int = asView.measuredWidth
    override fun getFrameHeight(): Int = asView.measuredHeight

    override fun computeScroll() {
        super.computeScroll()
    }

    override fun getRequireContext(): Context = context

    var zoom = 1.0f

    val bottomToolBar: BottomToolBar? get() = null

    override fun close() {
    }

    override fun pause() {
        onPause()
    }

    override fun save() {
    }

    override fun resume() {
        onResume()
    }

    init {
        settings.setSupportZoom(true)
        syncDebugAndTheme()
    }

    override fun enableTyping() {
        // While the activity is in draw mode the request is dropped, so typing stays off.
        if (!(HostUtils.activityOf(layer.owner) as MergedNotesActivity).drawModeEnabled) {
            super.enableTyping()
        }
    }

    /**
     * In draw mode every event turns typing off and returns false, so nothing is consumed. A MOVE
     * is refused unless a long press came first. On a single-finger UP, typing is turned off when
     * the callback is ready and turned on when it is not. Every other event goes to the
     * superclass.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val activity = HostUtils.activityOf(layer.owner) as MergedNotesActivity
        if (activity.drawModeEnabled) {
            disableTyping()
            return false
        }
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            if (!dragging) return false
        } else if (event.actionMasked == MotionEvent.ACTION_UP) {
            dragging = false
            if (event.pointerCount == 1) {
                if (getCallback()!!.isReady) {
                    disableTyping()
                } else {
                    enableTyping()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    protected override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Forwards the new scroll offsets to the callback. Nothing happens when no callback is
        // set.
        getCallback()?.setSize(l, t)
    }

    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val parent = layer.layerParent
        (parent as AbstractNoteLayers).onLayerAttached(this)
        val e = layer.editComposer
        // set up the callback from the editor element
        e.setCallback(EditorBridge(this.layer, e))
        // set up a long-click listener
        e.setOnLongClickListener(LongClickListener(e, this.layer, 2))
        // Each status is read from AiModels for a separate use case and stored on the layer.
        this.layer.speechStatus = AiModels.getAiModelStatus(
            this.layer.owner.requireContext,
            AiUseCase.USE_CASE_IMAGE_CAPTION,
        )
        this.layer.offlineTranscribeStatus = AiModels.getAiModelStatus(
            this.layer.owner.requireContext,
            AiUseCase.USE_CASE_OFFLINE_TRANSCRIBE,
        )
        this.layer.audioNoteStatus = AiModels.getAiModelStatus(
            this.layer.owner.requireContext,
            AiUseCase.USE_CASE_LAT,
        )
        // Resolved from the global Koin container. Here it is used only for its log tag.
        val client: AiCoreClient = GlobalContext.get().get()
        val modelStatus = AiModels.getAiModelStatus(this.layer.owner.requireContext, AiUseCase.USE_CASE_TEXT_SUMMARIZATION)
        Logger2.debug(client.logTag, "Is model available : $modelStatus")
        // summarizeStatus is written only when the model is AVAILABLE. Any other result leaves the
        // layer's earlier value in place.
        if (modelStatus == AiCoreStatus.AVAILABLE) {
            this.layer.summarizeStatus = AiCoreStatus.AVAILABLE
        }
    }
}

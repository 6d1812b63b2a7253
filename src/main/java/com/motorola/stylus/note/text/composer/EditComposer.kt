package com.motorola.stylus.note.text.composer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import a0.AppLog
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.note.AbstractNoteLayers
import com.motorola.stylus.note.NoteLayerOwner
import com.motorola.stylus.note.NoteRecorder
import app.ai.helper.AiModels as AiUtils
import app.ui.MenuListView
import app.settings.Logger2
import app.notes.LongClickListener
import og.AppContainer
import app.aicore.AiCoreClient
import app.aicore.AiCoreStatus
import app.aicore.AiUseCase
import u2.BitmapUtils
import app.note.actions.AudioRecordingPart
import app.note.actions.EditorBridge

@SuppressLint("SetJavaScriptEnabled", "RtlHardcoded")
class EditComposer(
    context: Context,
    attrs: AttributeSet?,
) : EditTextComposer(context, attrs, 0, android.R.attr.webViewStyle), NoteLayerOwner {
    override val layer: AudioRecordingPart by lazy { AudioRecordingPart(this) }
    override val noteRecorder: NoteRecorder by lazy { NoteRecorder(this) }

    // Set by a long press; until then move events are not handled.
    private var dragging = false
    override val asView: View
        get() = this

    override fun prepare() {
        // Pins the editor's minimum height to the current view height, so it should run after
        // layout has given a height.
        this.setEditorMinHeight(this.height)
    }

    override fun longPressed(selection: String?) {
        super.longPressed(selection)
        dragging = true
    }

    /**
     * History, cache and child views are cleared and the view paused before the base destroy
     * releases it.
     */
    override fun destroy() {
        this.clearHistory()
        this.clearCache(true)
        this.removeAllViews()
        this.onPause()
        super.destroy()
    }

    /**
     * Throws if the context does not lead to an activity.
     */
    override val lifecycle: Lifecycle
        get() = AppContainer.findActivity(context)!!.lifecycle

    override val frameWidth: Int
        get() = asView.measuredWidth
    override val frameHeight: Int
        get() = asView.measuredHeight

    override fun computeScroll() {
        super.computeScroll()
    }

    override val requireContext get() = BitmapUtils.contextOf(this)

    var zoom = 1.0f

    val bottomToolBar: MenuListView? get() = null

    override fun close() {
    }

    override fun pause() {
        BitmapUtils.pauseWebView(this)
    }

    override fun save() {
    }

    override fun resume() {
        BitmapUtils.resumeWebView(this)
    }

    init {
        settings.setSupportZoom(true)
        syncDebugAndTheme()
    }

    override fun enableTyping() {
        // Typing stays off while the activity is in draw mode; the cast assumes the owner's
        // activity is a MergedNotesActivity.
        if (!(AppLog.activityOf(layer.owner) as MergedNotesActivity).drawModeEnabled) {
            super.enableTyping()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val activity = AppLog.activityOf(layer.owner) as MergedNotesActivity
        // In draw mode touches are not consumed and typing is switched off, so the ink layer
        // beneath can receive the gesture.
        if (activity.drawModeEnabled) {
            disableTyping()
            return false
        }
        // Move events are ignored until a long press sets dragging, so plain swipes do not reach
        // the base view.
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            if (!dragging) return false
        } else if (event.actionMasked == MotionEvent.ACTION_UP) {
            dragging = false
            // Typing is toggled only for single-pointer releases: a ready callback turns typing
            // off, otherwise it is turned back on.
            if (event.pointerCount == 1) {
                if (callback!!.isReady) {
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
        callback?.setSize(l, t)
    }

    protected override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val parent = layer.layerParent
        (parent as AbstractNoteLayers).onLayerAttached(this)
        val e = layer.editComposer
        // set up the callback from the editor element
        e.callback = EditorBridge(this.layer, e)
        // set up a long-click listener
        e.setOnLongClickListener(LongClickListener(e, this.layer, 2))
        this.layer.speechStatus = AiUtils.getAiModelStatus(
            this.layer.owner.requireContext,
            AiUseCase.USE_CASE_IMAGE_CAPTION,
        )
        this.layer.offlineTranscribeStatus = AiUtils.getAiModelStatus(
            this.layer.owner.requireContext,
            AiUseCase.USE_CASE_OFFLINE_TRANSCRIBE,
        )
        this.layer.aiStatus = AiUtils.getAiModelStatus(
            this.layer.owner.requireContext,
            AiUseCase.USE_CASE_LAT,
        )
        val client: AiCoreClient =
            AppContainer.koin().scopeRegistry.rootScope.get(null, AiCoreClient::class, null)
        Logger2.debug(client.tag, "Is model available : ${client.modelStatus.value}")
        // Availability is only ever raised to AVAILABLE here; any other status leaves the earlier
        // value untouched.
        if (client.modelStatus.value is AiStatus.Available) {
            this.layer.modelAvailability = AiCoreStatus.AVAILABLE
        }
    }
}

package app.audio

import app.stylus.BaseNoteActivity as AbsNoteActivity
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.note.AbstractNoteLayers
import com.motorola.stylus.note.text.TextNoteActivity
import com.motorola.stylus.note.text.composer.WebViewLayer

class RecorderViewBridge(@JvmField val recorder: AudioRecorder) {
    fun isNoteActivityReady(): Boolean {
        val context = recorder.context
        // Despite the name, this returns shouldFinishTask() of a note activity, and false for any
        // other context.
        return context is AbsNoteActivity<*, *> && context.shouldFinishTask()
    }

    fun setEditingLocked(isLocked: Boolean) {
        val context = recorder.context
        when (context) {
            is TextNoteActivity -> {
                val controller = context.audioRecorderController
                if (isLocked) controller.pauseRecording() else controller.resumeRecording()
            }
            is MergedNotesActivity -> {
                // Merged notes may host several web view layers; each one's transcriber is paused
                // or resumed.
                val noteLayers = context.layerHost().layer as AbstractNoteLayers
                noteLayers.layers.forEach { holder ->
                    // 15 is the layer type of web view layers
                    if (holder.layer.type == 15) {
                        val webViewLayer = holder.layer as WebViewLayer
                        if (isLocked) webViewLayer.transcriber.pauseRecording() else webViewLayer.transcriber.resumeRecording()
                    }
                }
            }
        }
    }
}

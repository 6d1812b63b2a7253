/*
 * Lets the recorder check and control the note screen that hosts it. The screen counts as ready
 * when the hosting activity's shouldFinishTask() returns true, and locking editing pauses
 * recording while unlocking resumes it.
 */
package app.audio

import app.stylus.BaseNoteActivity as AbsNoteActivity
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.note.AbstractNoteLayers
import com.motorola.stylus.note.text.TextNoteActivity
import app.audio.ops.AudioOperation
import app.note.actions.AudioRecordingPart as WebViewLayer

class RecorderViewBridge(@JvmField val recorder: AudioRecorder) {
    fun isNoteActivityReady(): Boolean {
        val context = recorder.context
        return context is AbsNoteActivity<*, *> && context.shouldFinishTask()
    }

    fun setEditingLocked(isLocked: Boolean) {
        val context = recorder.context
        // Any other kind of context, including null, is left unchanged.
        when (context) {
            is TextNoteActivity -> {
                val controller = context.audioRecorder
                if (isLocked) controller.pauseRecording() else controller.resumeRecording()
            }
            is MergedNotesActivity -> {
                // Merged notes may host several web view layers (text layers, priority 15); each
                // one's recording is paused or resumed.
                val noteLayers = context.getNoteView().getLayer() as AbstractNoteLayers
                noteLayers.layers.forEach { holder ->
                    // 15 is the layer type of web view layers
                    if (holder.layer.getLayerType() == 15) {
                        val webViewLayer = holder.layer as WebViewLayer
                        // Reading recorderLazy.value creates the layer's recorder if it does not
                        // exist yet, so each matching layer receives the call.
                        val recorder = webViewLayer.recorderLazy.value as AudioOperation
                        if (isLocked) recorder.pauseRecording() else recorder.resumeRecording()
                    }
                }
            }
        }
    }
}

/*
 * Runs one of three actions on the controller, chosen by the index fixed at construction. Index 0
 * redoes in the edit composer, any index other than 0 or 1 undoes, and 1 handles the end of a
 * transcription run. The redo and undo branches throw unless the argument is an ActionItem.
 */
package app.note.actions

import host.HostUtils as HostActivities
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import app.ui.ActionItem

class ComposerCallback(private val controller: AudioRecordingPart, private val index: Int) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        when (index) {
            0 -> {
                it as ActionItem
                val composer = controller.editComposer
                composer.callScript("redo");
            }
            1 -> {
                // A null or non-Boolean argument counts as not transcribed.
                val isTranscribed = it as? Boolean ?: false
                controller.transcriber = null
                if (controller.transcribeOnStop) {
                    if (!isTranscribed) {
                        val host = controller.page
                        val activity = (HostActivities.activityOf(host) as DrawNoteActivity)
                        controller.notificationBuilder?.setContentText(activity.getString(R.string.auto_transcribing_failure_noti_subtext))
                    }

                    controller.finishPayAttention()
                }
            }
            else -> {
                it as ActionItem
                val composer = controller.editComposer
                composer.callScript("undo");
            }
        }
    }
}

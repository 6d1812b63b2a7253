/*
 * Waits three seconds, then calls onBackPressed on the activity hosting the controller's page; the
 * cast throws if that activity is not a DrawNoteActivity.
 */
package app.note.actions

import host.HostUtils as HostActivities
import com.motorola.stylus.DrawNoteActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedBackPress(private val controller: AudioRecordingPart) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(3000L);
        val host = controller.page
        val activity = (HostActivities.activityOf(host) as DrawNoteActivity)
        activity.onBackPressed()
    }
}

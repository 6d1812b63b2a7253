/*
 * Waits three seconds after the record permission is refused, logs the exit, then calls
 * onBackPressed on the activity hosting the controller's page.
 */
package app.note.actions

import android.util.Log
import host.HostUtils as HostActivities
import app.settings.LogTags
import com.motorola.stylus.DrawNoteActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PermissionDeniedExit(private val controller: AudioRecordingPart) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(3000L);
        val tag = LogTags.tag();
        val concat = ("Pay Attention usecase - record permission not granted. Exit")
        Log.d(tag, concat)
        val host = controller.page
        // The cast throws if the hosting activity is not a DrawNoteActivity.
        val activity = (HostActivities.activityOf(host) as DrawNoteActivity)
        activity.onBackPressed()
    }
}

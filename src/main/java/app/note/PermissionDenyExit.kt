/*
 * Waits three seconds, logs that record permission was not granted, then calls the activity's
 * back-press handling.
 */
package app.note

import android.util.Log
import app.settings.LogTags
import com.motorola.stylus.note.text.TextNoteActivity
import kotlinx.coroutines.delay

class PermissionDenyExit(private val activity: TextNoteActivity) {
    suspend fun run() {
        delay(3000)
        Log.d(LogTags.tag(), "Pay Attention usecase - record permission not granted. Exit".toString())
        activity.onBackPressed()
    }
}

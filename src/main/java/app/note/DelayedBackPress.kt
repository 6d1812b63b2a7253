/*
 * Suspends the calling coroutine for three seconds, then runs the activity's back-press handling.
 */
package app.note

import com.motorola.stylus.note.text.TextNoteActivity
import kotlinx.coroutines.delay

class DelayedBackPress(private val activity: TextNoteActivity) {
    suspend fun run() {
        delay(3000)
        activity.onBackPressed()
    }
}

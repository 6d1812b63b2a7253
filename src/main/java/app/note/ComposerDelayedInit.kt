/*
 * Asks the activity's composer to prepare, then suspends the caller for 50 ms.
 */
package app.note

import com.motorola.stylus.note.text.TextNoteActivity
import kotlinx.coroutines.delay

class ComposerDelayedInit(private val activity: TextNoteActivity) {
    suspend fun run() {
        activity.composer.prepare()
        delay(50)
    }
}

/*
 * After a 50 ms delay, marks the activity's content as loaded, then runs each queued pending task
 * in order as a suspend function. It logs each task and clears the queue.
 */
package app.note

import android.util.Log
import app.settings.LogTags
import com.motorola.stylus.note.text.TextNoteActivity
import kotlinx.coroutines.delay

class LoadedCallbackDispatcher(private val activity: TextNoteActivity) {
    suspend fun dispatch() {
        delay(50)
        activity.contentLoaded.set(true)
        val loadedCallbacks = activity.pendingTasks
        for (item in loadedCallbacks) {
            @Suppress("UNCHECKED_CAST")
            (item as suspend () -> Any?).invoke()
            Log.d(LogTags.tag(), "LAT: doOnLoaded $item")
        }
        loadedCallbacks.clear()
    }
}

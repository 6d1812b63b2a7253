/*
 * After 50 ms, sets the controller's loaded flag and runs each queued callback in pendingLayers in
 * order, logging each one, then empties the list.
 */
package app.note.actions

import android.util.Log
import app.settings.LogTags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DoOnLoadedContinuation(private val controller: AudioRecordingPart) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(50L);
        controller.loaded.set(true)
        // Throws if pendingLayers is null.
        val pending = controller.pendingLayers!!
        for (doOnLoaded in pending) {
            (doOnLoaded as () -> Any?).invoke()
            Log.d(LogTags.tag(), "LAT: doOnLoaded $doOnLoaded")
        }
        pending.clear();
    }
}

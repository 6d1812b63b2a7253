/*
 * Reads the instant-note watermark setting first, then computes the share items on og.i0_2.b with
 * that flag.
 */
package app.stylus

import app.settings2.SettingsPrefs
import kotlinx.coroutines.withContext

suspend fun BaseNoteActivity<*, *>.computeShareItemsJob(items: List<*>) {
    val includeWatermark = SettingsPrefs.getInstantNoteWatermark()
    withContext(og.i0_2.b) {
        computeShareItems(items, this@computeShareItemsJob, includeWatermark)
    }
}

/*
 * Runs mergedNotesSave inside runSaveJob, passing the block's receiver and the save flag.
 */
package app.stylus

import com.motorola.stylus.MergedNotesActivity

suspend fun MergedNotesActivity.mergedNotesLaunch(save: Boolean) {
    runSaveJob {
        mergedNotesSave(this, save)
    }
}

package com.motorola.stylus.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.notes.data.NoteMetaDataManager
import app.settings.Logger2
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.sync.SyncSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Fills the note database from the note files ("MotoNoteDBUpgrade", queued after an app update,
 * at boot and by the note list while the database is not upgraded). While it runs the
 * "db_upgrade_ongoing" preference is set; once done, "db_upgraded" is, and the work is skipped
 * afterwards unless its input asks for "force_update".
 */
class NoteDBUpgradeWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {
    override suspend fun doWork(): Result {
        val prefs = get<SyncSettings>().prefs
        // force_update reruns the upgrade even after it has finished once.
        if (prefs.getBoolean("db_upgraded", false) && !inputData.getBoolean("force_update", false)) {
            Logger2.info("NoteDBUpgradeWorker", "db already upgraded")
            return Result.success()
        }
        // apply() writes to disk asynchronously, but the new value is visible in memory at once.
        prefs.edit().putBoolean("db_upgrade_ongoing", true).apply()
        try {
            get<NoteMetaDataManager>().upgradeToDb()
            // Set only after upgradeToDb returns; an exception leaves it unset, so a later run
            // upgrades again.
            prefs.edit().putBoolean("db_upgraded", true).apply()
            // The repository waited for the upgrade: it drops the headers cached before it (once)
            // and loads them from the database
            (get<NoteEventListener>() as NoteRepositoryImpl).run { trigger(); scheduleUpdate() }
        } finally {
            // Cleared whether the upgrade succeeded or threw.
            prefs.edit().putBoolean("db_upgrade_ongoing", false).apply()
        }
        Logger2.info("NoteDBUpgradeWorker", "db upgrade done")
        return Result.success()
    }
}

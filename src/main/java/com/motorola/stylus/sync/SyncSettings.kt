package com.motorola.stylus.sync

import android.content.Context
import android.content.SharedPreferences

/**
 * The cloud-sync settings: one preference file that its callers read and write directly
 * ([prefs] reads like SharedPreferences and writes like its Editor), and the flags they ask for.
 * The note list and repository wait for the note database upgrade ("db_upgraded", set by
 * NoteDBUpgradeWorker) before they load or publish notes.
 */
class SyncSettings(context: Context) {

    /**
     * One editor is made here and shared: every put or remove waits in it until the next apply,
     * whoever made it.
     */
    val prefs = SyncPrefs(context.getSharedPreferences("sync_settings", Context.MODE_PRIVATE))

    /** True once the note files have been read into the note database. */
    fun isUpgraded(): Boolean = prefs.getBoolean("db_upgraded", false)

    /** The note repository publishes changes only once the database is upgraded. */
    fun isReady(): Boolean = isUpgraded()

    /** The note list leaves its loading view only once the database is upgraded. */
    fun isEnabled(): Boolean = isUpgraded()

    /** Sync is on while an account is signed in ("sync_on" follows the sign-in state). */
    fun isSyncOn(): Boolean = prefs.getBoolean("sync_on", false)

    /**
     * Auto sync has no switch of its own; it follows isSyncOn.
     */
    fun isAutoSyncEnabled(): Boolean = isSyncOn()

    /** Where the sync stands. */
    var state: SyncState
        get() = SyncState.valueOf(prefs.getString("sync_state", null) ?: SyncState.INIT.name)
        set(value) {
            // Stored by name: renaming or removing a SyncState constant makes valueOf in the
            // getter throw on a name saved before.
            prefs.putString("sync_state", value.name)
            prefs.apply()
        }

    fun currentState(): SyncState = state

    fun updateState(newState: SyncState) {
        state = newState
    }

    /** The remote id of the category list's file. */
    fun saveCategoryFileId(fileId: String) {
        prefs.putString("category_remote_file_id", fileId)
        prefs.apply()
    }

    /**
     * Forgets the sync progress (a changed sign-in), so the next sync starts with a full
     * backup and restore.
     */
    fun reset() {
        // Without "initial_sync_complete", enqueueSync picks the initial sync worker next time;
        // "sync_on" and "category_updated" stay as they are.
        prefs.remove("initial_sync_complete")
        prefs.remove("category_sync_completed")
        prefs.remove("category_remote_file_id")
        prefs.apply()
        // This goes through the setter, which applies on its own.
        state = SyncState.INIT
    }

    /** Flags the category list as changed, so the next auto sync uploads it. */
    fun markChanged(changed: Boolean) {
        prefs.putBoolean("category_updated", changed)
        prefs.apply()
    }

    /** The preferences and one editor of them in one object. */
    class SyncPrefs(sp: SharedPreferences) :
        SharedPreferences by sp, SharedPreferences.Editor by sp.edit()
}

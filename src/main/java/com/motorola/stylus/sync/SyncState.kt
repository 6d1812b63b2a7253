package com.motorola.stylus.sync

/**
 * Where the sync stands, kept in the sync settings ("sync_state").
 */
enum class SyncState {
    /**
     * A fresh install and reset both read this value: it is the getter's default and reset's
     * target.
     */
    INIT,
    RESTORE_DOWNLOAD_COMPLETE,
    RESTORE_UPLOAD_COMPLETE,
    SYNC_STEADY,
    RETRY_BACKOFF,
    RETRY_AUTH
}

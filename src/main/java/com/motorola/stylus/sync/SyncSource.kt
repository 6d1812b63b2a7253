package com.motorola.stylus.sync

/**
 * Which sync runs a handler: the first full sync after sign-in, or the incremental auto sync.
 */
enum class SyncSource {
    INIT_SYNC,
    AUTO_SYNC
}

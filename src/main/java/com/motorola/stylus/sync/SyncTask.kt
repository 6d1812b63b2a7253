package com.motorola.stylus.sync

/**
 * The kinds of work of the auto sync (AutoSyncWorker).
 */
enum class SyncTask {
    TASK_INIT_SYNC,
    TASK_SYNC,
    TASK_UPLOAD,
    TASK_DELETE,
    TASK_UPDATE,
    TASK_DOWNLOAD,
    TASK_LOCAL_SYNC,
    TASK_CATEGORY_UPLOAD
}

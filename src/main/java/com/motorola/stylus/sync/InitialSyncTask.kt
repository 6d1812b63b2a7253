package com.motorola.stylus.sync

/**
 * The kinds of work of the initial sync (InitialSyncHandler, which names them SyncTask).
 */
enum class InitialSyncTask {
    TASK_SEARCH,
    TASK_DOWNLOAD,
    TASK_UPLOAD,
    TASK_DELETE_REMOTE,
    TASK_UPDATE_UUID,
    TASK_DOWNLOAD_CATEGORY_TITLES,
    TASK_UPLOAD_CATEGORY_TITLES,
    TASK_UPDATE_CATEGORY_TITLES
}

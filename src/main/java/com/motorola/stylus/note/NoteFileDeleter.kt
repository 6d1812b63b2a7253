package com.motorola.stylus.note

import app.notes.data.NoteMetaDataManager
import com.motorola.stylus.sync.SyncAccountManager
import kotlinx.coroutines.CoroutineScope

/**
 * Records in the note database that the note file was deleted, then asks for the sync that
 * deletes it in the cloud store.
 */
class NoteFileDeleter(private val fileName: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The note is marked deleted before the sync is asked for, so that the sync finds the
        // mark.
        get<NoteMetaDataManager>().markDeleted(fileName)
        get<SyncAccountManager>().requestSync(false)
    }
}

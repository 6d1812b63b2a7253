package com.motorola.stylus.note

import app.notes.data.NoteMetaDataManager
import kotlinx.coroutines.CoroutineScope

/**
 * Records in the note database that the note file was deleted.
 */
class NoteFileDeleter(private val fileName: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        get<NoteMetaDataManager>().markDeleted(fileName)
    }
}

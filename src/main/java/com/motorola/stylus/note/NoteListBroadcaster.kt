/*
 * Reads the repository's headers in sorted order and emits that list on the repository's channel,
 * suspending while the emit runs.
 */
package com.motorola.stylus.note

import kotlinx.coroutines.CoroutineScope

class NoteListBroadcaster(private val repository: NoteRepositoryImpl) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val headers = repository.getAllHeadersSorted()
        val flow = repository.channel
        flow.emit(headers)
    }

}

/*
 * Emits the repository's sorted header list on its channel on each call.
 */
package com.motorola.stylus.note

class NoteListEmitter(private val repository: NoteRepositoryImpl) {

    suspend operator fun invoke() {
        val headers = repository.getAllHeadersSorted()
        repository.channel.emit(headers)
    }

}

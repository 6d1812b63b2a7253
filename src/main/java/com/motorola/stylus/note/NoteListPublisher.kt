/*
 * Each call reads the sorted headers and emits them on the repository channel.
 */
package com.motorola.stylus.note

class NoteListPublisher(private val repository: NoteRepositoryImpl) {

    suspend operator fun invoke() {
        val headers = repository.getAllHeadersSorted()
        val flow = repository.channel
        flow.emit(headers)
    }

}

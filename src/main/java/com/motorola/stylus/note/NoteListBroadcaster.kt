package com.motorola.stylus.note

class NoteListBroadcaster(private val repository: NoteRepositoryImpl) {

    suspend operator fun invoke() {
        val headers = repository.getAllHeadersSorted()
        val flow = repository.channel
        // Emits the sorted headers to the shared repository channel.
        flow.emit(headers)
    }

}

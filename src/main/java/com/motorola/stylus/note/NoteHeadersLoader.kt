package com.motorola.stylus.note

/**
 * Sends the load request and waits on the reply channel; a null reply yields an empty list.
 */
class NoteHeadersLoader(private val repository: NoteViewModel) : suspend (LoadParams) -> List<Note.Header> {
  override suspend operator fun invoke(rawData: LoadParams): List<Note.Header> {
    val result = ArrayList<Note.Header>()
    repository.renameRequests.tryEmit(rawData)
    repository.pageRequests.receive()?.let(result::addAll)

    return result
  }
}

package com.motorola.stylus.note

/**
 * The share step of a save (archiveNote): asks the editor for the share files and waits on the
 * reply channel; a null reply yields an empty list.
 */
class NoteHeadersLoader(private val repository: NoteViewModel) : suspend (NoteItem) -> List<String> {
  override suspend operator fun invoke(rawData: NoteItem): List<String> {
    val result = ArrayList<String>()
    repository.pageChannel.trySend(rawData)
    (repository.selectionChannel.receive() as List<String>?)?.let(result::addAll)

    return result
  }
}

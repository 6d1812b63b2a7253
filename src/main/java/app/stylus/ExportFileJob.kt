/*
 * Exports the current note to the file, then sends true on insertChannel.
 */
package app.stylus

import java.io.File

suspend fun BaseNoteActivity<*, *>.exportFileJob(file: File) {
    exportNoteToFile(note, file)
    viewModel.insertChannel.trySend(true)
}

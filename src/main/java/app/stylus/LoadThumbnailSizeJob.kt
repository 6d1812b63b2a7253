/*
 * Imports the note from the file and sends the resulting Point on redoChannel.
 */
package app.stylus

import android.graphics.Point
import java.io.File

suspend fun BaseNoteActivity<*, *>.loadThumbnailSizeJob(file: File) {
    val point: Point = importNoteFromFile(note, file) as Point
    viewModel.redoChannel.trySend(point)
}

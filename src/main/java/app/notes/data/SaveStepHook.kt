package app.notes.data

import android.graphics.Point
import com.motorola.stylus.note.NoteItem
import java.io.File
import java.util.zip.ZipFile

/**
 * Thumbnail hook of the database upgrade: the note is not drawn again, so its thumbnail is copied
 * back from its note file, with the size its header gives.
 */
class SaveStepHook : suspend (NoteItem, File) -> Point? {
    override suspend fun invoke(item: NoteItem, file: File): Point? {
        val header = item.header
        // Without a path, nothing is written and the result is null.
        val path = header.realPath ?: return null
        ZipFile(path).use { zip ->
            val entry = zip.getEntry(header.thumbnail) ?: return null
            // Any existing content of file is replaced.
            zip.getInputStream(entry).use { input -> file.outputStream().use { input.copyTo(it) } }
        }
        // The size comes from the header, not from the copied bytes.
        return Point(header.thumbnailWidth, header.thumbnailHeight)
    }
}

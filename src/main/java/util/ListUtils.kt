package util

import android.net.Uri
import com.motorola.stylus.data.provider.ThumbnailProvider
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteType
import java.io.File
import notes2.NoteMetaData

/**
 * Helpers of the note metadata: a header's row, and the content URI of a thumbnail copy.
 */
object ListUtils {
    /**
     * The metadata row of a saved note, or null when the header has no note file yet. The type
     * is stored as its number, 1 for DRAW to 7 for JOURNALNOTE, as NoteTypeGsonAdapter reads it.
     */
    @JvmStatic
    fun toNoteMetaData(header: Note.Header): NoteMetaData? {
        // A header with no file name has never been saved, so it has no row.
        val fileName = header.getFileName() ?: return null
        // ALLNOTES is stored as DRAW.
        val type = if (header.type == NoteType.ALLNOTES) NoteType.DRAW else header.type
        // Example: DRAW, ordinal 0, is stored as 1.
        return NoteMetaData(
            0, fileName, null, type.ordinal + 1, header.title, header.categoryId,
            header.createTime, header.modTime, 0, header.thumbnailUrl, null, null, null, null,
            0, 0, 0, header.creator, header.summary, header.aiNote,
        )
    }

    /**
     * Only the file name goes into the uri; the folder does not.
     */
    @JvmStatic
    fun thumbnailUri(file: File): Uri = ThumbnailProvider.uriFor(file.name)

    /**
     * The same uri as thumbnailUri.
     */
    @JvmStatic
    fun uriFor(file: File): Uri = thumbnailUri(file)

    /**
     * The same uri as thumbnailUri.
     */
    @JvmStatic
    fun toContentUri(file: File): Uri = thumbnailUri(file)
}

/*
 * Serves the files of NoteFileUtils.thumbnailDir() to other apps through content URIs that have a
 * single path segment. uriFor builds such a URI from a file name, fileOf maps it back to the file,
 * and openFile and query serve that file. Opening always gives a read-only descriptor, whatever
 * mode is asked for. Insert, delete and update change nothing.
 */
package com.motorola.stylus.data.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import com.motorola.stylus.note.NoteFileUtils
import java.io.File
import java.io.FileNotFoundException

/**
 * Serves the copies of the notes' thumbnails, read only, as content://AUTHORITY/<file name>.
 */
class ThumbnailProvider : ContentProvider() {
    override fun onCreate(): Boolean = true

    private fun fileOf(uri: Uri): File {
        if (uriMatcher.match(uri) != THUMBNAIL) throw FileNotFoundException(uri.toString())
        return File(NoteFileUtils.thumbnailDir(), uri.lastPathSegment!!)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri): String? = if (uriMatcher.match(uri) == THUMBNAIL) "image/png" else null

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val file = fileOf(uri)
        return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
            // A missing file gives an empty cursor instead of an error. Otherwise the cursor holds
            // one row: the name and the length in bytes, the two columns that OpenableColumns
            // clients read.
            if (file.isFile) addRow(arrayOf<Any>(file.name, file.length()))
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        const val AUTHORITY = "com.motorola.stylus.thumbnailprovider"
        private const val THUMBNAIL = 1

        @JvmField
        val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply { addURI(AUTHORITY, "*", THUMBNAIL) }

        @JvmStatic
        fun uriFor(fileName: String): Uri = Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(fileName).build()
    }
}

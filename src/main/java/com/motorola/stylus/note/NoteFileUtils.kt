package com.motorola.stylus.note

import android.content.Context
import app.ai.helper.CoroutineBuilders
import java.io.File

/**
 * Where notes live on disk. A note is a zip file in the notes folder (the header's realPath)
 * holding header.data, data.data, thumbnail.png and the note's media; while it is open it is
 * unpacked into a folder of the cache (the header's extractedDir), and saving packs that folder
 * back. Thumbnails are also copied to a folder of their own, named after the note file.
 */
object NoteFileUtils {
    /**
     * These are keys in header.extra. Values stored under an old key are not read after a rename.
     */
    private const val EXTRA_TEXT = "EXTRA_TEXT_NOTE_TEXT"
    private const val EXTRA_AUDIO_COUNT = "EXTRA_AUDIO_COUNT"
    private const val EXTRA_CONTENT_TYPE = "EXTRA_CONTENT_TYPE"

    @JvmStatic
    fun getNotesDir(context: Context): File = File(context.filesDir, "notes")

    @JvmStatic
    fun notesDir(): File = getNotesDir(get<Context>())

    @JvmStatic
    fun getNotesDir(): File = notesDir()

    @JvmStatic
    fun getDefaultDir(): File = notesDir()

    /** The copies of the notes' thumbnails, one "<note file name>.png" each. */
    @JvmStatic
    fun thumbnailDir(): File = File(get<Context>().filesDir, "thumbnails").apply { mkdirs() }

    @JvmStatic
    fun getThumbnailDir(): File = thumbnailDir()

    @JvmStatic
    fun thumbnailCopyDir(): File = thumbnailDir()

    @JvmStatic
    fun imageDir(): File = thumbnailDir()

    /**
     * A new note file in dir named after the type and creation time; with force, a number is
     * added while that name is taken.
     */
    @JvmStatic
    fun noteFile(header: Note.Header, dir: File, force: Boolean): File {
        dir.mkdirs()
        // The base is the type prefix and the creation time. For a creation time of 1700 and a
        // taken name, the next names tried are <prefix>_1700_1 and then <prefix>_1700_2.
        val base = "${header.type.prefix}_${header.createTime}"
        var file = File(dir, "$base.${header.type.suffix}")
        var n = 1
        // Without force, the first name is returned even if a file already has it.
        while (force && file.exists()) {
            file = File(dir, "${base}_${n++}.${header.type.suffix}")
        }
        return file
    }

    @JvmStatic
    fun resolveRealPath(header: Note.Header, dir: File, force: Boolean): File = noteFile(header, dir, force)

    /** The folder in cacheDir that the note is unpacked into, made if missing. */
    @JvmStatic
    fun extractDir(header: Note.Header, cacheDir: File): File {
        // The folder takes the note file's name without its extension. Before the note has a file,
        // it takes the same prefix and time name that noteFile uses.
        val name = header.realPath?.let { File(it).nameWithoutExtension } ?: "${header.type.prefix}_${header.createTime}"
        return File(cacheDir, "notes/$name").apply { mkdirs() }
    }

    @JvmStatic
    fun getExtractDir(header: Note.Header, cacheDir: File): File = extractDir(header, cacheDir)

    @JvmStatic
    fun createExtractDir(header: Note.Header, cacheDir: File): File = extractDir(header, cacheDir)

    /** Unpacks the note file into path. */
    @JvmStatic
    fun extract(header: Note.Header, path: String) {
        // realPath must be set before this is called.
        CoroutineBuilders.unzip(File(header.realPath!!), path)
    }

    @JvmStatic
    fun extractTo(header: Note.Header, path: String) = extract(header, path)

    /** Packs the note's unpacked folder into the note file at path. */
    @JvmStatic
    fun zipToFile(header: Note.Header, path: String) {
        File(path).parentFile?.mkdirs()
        // extractedDir must be set, because its contents become the zip.
        CoroutineBuilders.zip(File(header.extractedDir!!), File(path))
    }

    @JvmStatic
    fun updateStoredPath(header: Note.Header, path: String) = zipToFile(header, path)

    /** Removes the note's unpacked folder. */
    @JvmStatic
    fun cleanUp(header: Note.Header) {
        header.extractedDir?.let { File(it).deleteRecursively() }
        header.extractedDir = null
    }

    /** Whether the header's note file exists, so that the note can be read from it. */
    @JvmStatic
    fun hasNoteFile(header: Note.Header?): Boolean = header?.realPath?.let { File(it).isFile } == true

    @JvmStatic
    fun isParsable(header: Note.Header?): Boolean = hasNoteFile(header)

    @JvmStatic
    fun isValidHeader(header: Note.Header?): Boolean = hasNoteFile(header)

    /** The path of the file name in the note's unpacked folder. */
    @JvmStatic
    fun resolvePath(header: Note.Header, name: String?): String = File(header.extractedDir, name.orEmpty()).absolutePath

    @JvmStatic
    fun getFilePath(header: Note.Header, name: String?): String = resolvePath(header, name)

    @JvmStatic
    fun getFilePath(note: NoteItem, name: String?): String = resolvePath(note.header, name)

    @JvmStatic
    fun resolveFilePath(note: NoteItem, name: String?): String = resolvePath(note.header, name)

    @JvmStatic
    fun resolveFile(header: Note.Header, name: String?): String = resolvePath(header, name)

    @JvmStatic
    fun path(header: Note.Header, name: String?): String = resolvePath(header, name)

    @JvmStatic
    fun getAudioFilePath(note: NoteItem, name: String?): String = resolvePath(note.header, name)

    /** A key of the note that changes when it is saved again, for list item ids. */
    @JvmStatic
    fun keyFor(header: Note.Header, realPath: String): String = "$realPath@${header.modTime}"

    @JvmStatic
    fun buildNoteKey(header: Note.Header, realPath: String): String = keyFor(header, realPath)

    /** The note's text as the metadata's text column holds it. */
    @JvmStatic
    fun setPreviewText(header: Note.Header, text: String) {
        // extra may still be null at this point, so it is made before the value is put.
        header.initExtra()
        header.extra!!.putPairs(EXTRA_TEXT to text)
    }

    /** What a note without drawings shows: 1 its pictures, 0 its text. */
    @JvmStatic
    fun setContentType(header: Note.Header, type: Int) {
        header.initExtra()
        header.extra!!.putPairs(EXTRA_CONTENT_TYPE to type)
    }

    @JvmStatic
    fun addSearchText(header: Note.Header, text: String) = setPreviewText(header, text)

    /** The number of recordings kept in the header, or null when it was never stored. */
    @JvmStatic
    fun audioCount(header: Note.Header): Int? = (header.extra?.getValue(EXTRA_AUDIO_COUNT) as Number?)?.toInt()

    @JvmStatic
    fun updateAudioCount(header: Note.Header, count: Int) {
        header.initExtra()
        header.extra!!.putPairs(EXTRA_AUDIO_COUNT to count)
    }

    /**
     * The note list's record of the saved note (its metadata row) is brought up to its header
     * before the header is handed on, and a sync is asked for, as the view model's save does for
     * the other notes.
     */
    @JvmStatic
    fun updateBodyHash(header: Note.Header) {
        // This blocks the calling thread until the row is recorded, so the header is not handed on
        // before that.
        kotlinx.coroutines.runBlocking { FinishSaveHook.recordSaved(header) }
    }
}

/*
 * Keeps a database table of note metadata in step with the note archives on disk and with their
 * remote sync state. readHeader opens a note archive and reads its JSON header entry. fillMetaData
 * adds search data and text to the row that ListUtils builds from that header, and the insert and
 * upsert methods then write rows through the injected repository. upgradeToDb walks the notes
 * directory: it repacks draw notes, re-saves categorised notes through NoteSaver and inserts the
 * rest directly. The sync methods track each row through its sync field (1 after markSynced or
 * insertNote, 0 after deleteSync) and its remote file id, and queryPendingSync selects the rows
 * still at 0.
 */
package app.notes.data

import android.content.Context
import android.os.CancellationSignal
import android.util.Log
import app.ai.helper.CoroutineBuilders
import com.motorola.aicore.sdk.propertygraphindex.schema.impl.SwitchingPredicate
import com.motorola.stylus.data.provider.ThumbnailProvider
import com.motorola.stylus.note.GsonProvider
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteFileUtils
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.sync.RemoteFile
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.zip.ZipFile
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import app.settings.Logger2
import notes2.NoteMetaData
import notedb.NoteDaoTask
import notes.data.NoteQueryCallable
import app.stylus.ExtensionFileFilter
import app.stylus.NoteLifecycleHookImpl
import app.stylus.NoteSaver
import org.json.JSONArray
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import app.metadata.NoteMetaDataRepository
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import util.ListUtils

class NoteMetaDataManager : KoinComponent {
    val dao: NoteMetaDataRepository by inject()
    private val dispatcher: CoroutineDispatcher by inject()

    /**
     * Falls back to the internal cache when externalCacheDir returns null. upgradeToDb uses it as
     * the parent of its extraction directories.
     */
    val cacheDir: File = get<Context>().externalCacheDir ?: get<Context>().cacheDir

    /**
     * Runs two NoteDaoTask jobs one after the other, each inside its own write transaction (the
     * true argument). The second starts only after the first has finished.
     */
    suspend fun flush() {
        val noteDao = dao.noteDao
        CoroutinesRoom.execute(noteDao.database, true, NoteDaoTask(0, noteDao))
        val nextNoteDao = dao.noteDao
        CoroutinesRoom.execute(nextNoteDao.database, true, NoteDaoTask(1, nextNoteDao))
    }

    /**
     * Returns 0 when the header cannot be turned into a row; otherwise it returns the row id from
     * insertNote.
     */
    suspend fun insertMetaData(header: Note.Header): Long {
        var rowId = 0L
        val metaData = ListUtils.toNoteMetaData(header)
        if (metaData != null) {
            fillMetaData(metaData, header)
            rowId = dao.insertNote(metaData)
        }
        return rowId
    }

    fun convertLegacyDraw(path: String) {
        val stream = ZipFile(path).stream()
        val jiixMatcher = ActivityLayoutConsumer.INSTANCE
        // If any archive entry matches, the archive counts as already converted, and the method
        // leaves it untouched.
        if (stream.anyMatch(SwitchingPredicate(1, jiixMatcher))) {
            Logger2.debug("NoteMetaDataManager", "Jiix exists - so not converting again")
            return
        }
        // The archive is unpacked into a sibling directory named after the path without its draw
        // suffix. For example, "dir/a.<suffix>" unpacks to "dir/a".
        val extractPath = path.removeSuffix(
            "." + NoteType.DRAW.suffix
        )
        CoroutineBuilders.unzip(File(path), extractPath)
        val file = File(extractPath)
        val files = file.listFiles(ExtensionFileFilter(1))
        if (files != null) {
            ArrayList<Any>()
            if (files.isNotEmpty()) {
                val firstFile = files[0]
                CoroutineScope(this.dispatcher)
                File(firstFile.absolutePath)
                // No engine here exports the .iink pages to .jiix, so they are repacked as they are.
            }
        }

        // The original archive is deleted before the directory is zipped back onto the same path.
        // The directory is removed only afterwards, so its contents still exist while they are
        // zipped.
        if (file.exists() && file.isDirectory) {
            File(path).delete()
            CoroutineBuilders.zip(file, File(path))
            file.deleteRecursively()
        }
    }

    companion object {
        /**
         * Returns null on any failure, including a missing header entry, which makes
         * getInputStream throw. The error is logged and not rethrown. realPath is stamped onto the
         * header so that later steps can find the archive again.
         */
        fun readHeader(realPath: String): Note.Header? {
            return runCatching {
                ZipFile(realPath).use { zipFile ->
                    if (!File(realPath).exists()) {
                        null
                    } else {
                        val inputStream = zipFile.getInputStream(zipFile.getEntry("header.data"))
                        val header = GsonProvider.get().fromJson(
                            InputStreamReader(inputStream, Charsets.UTF_8),
                            Note.Header::class.java
                        )
                        header.realPath = realPath
                        header
                    }
                }
            }.onFailure { Log.e("NoteMetaDataManager", null, it) }
                .getOrNull()
        }

        /**
         * Each search info is written as one JSON element. A null or empty list stores null rather
         * than "[]". The text comes from the header extra and is null when there is no extra. A
         * non-string value would fail the cast and throw.
         */
        fun fillMetaData(metaData: NoteMetaData, header: Note.Header) {
            val array = JSONArray()
            val searchInfos = header.searchInfos
            if (searchInfos != null) {
                searchInfos.forEach { it -> array.put(it.toJson())
                }
            }
            if (array.length() > 0) {
                metaData.searchExtra = array.toString()
            } else {
                metaData.searchExtra = null
            }
            metaData.text =
                header.extra?.getPrimitiveExtra("EXTRA_TEXT_NOTE_TEXT") as String?
            Logger2.debug("NoteMetaDataManager", "noteMetaData $metaData")
        }
    }

    suspend fun upgradeToDb() {
        Logger2.debug("NoteMetaDataManager", "upgradetodb")
        val file = NoteFileUtils.notesDir().let {
            if (it.exists() && it.isDirectory) {
                it
            } else {
                null
            }
        }
        if (file != null) {
            // Only names accepted by the filter are read. Archives whose header cannot be read are
            // dropped by mapNotNullTo before the loop.
            file.list(NoteFileFilter(0))?.mapNotNullTo(ArrayList()) { fileName ->
                readHeader(File(NoteFileUtils.notesDir(), fileName).absolutePath)
            }?.forEach {
                // Each note is handled inside its own try, so one failing note is printed and
                // skipped while the others still go through.
                try {
                    if (it.type == NoteType.DRAW) {
                        val realPath = it.realPath
                        if (realPath != null) convertLegacyDraw(realPath)
                    }
                    it.categoryId.let { categoryId ->
                        if (categoryId in 1L..999L) {
                            val extractDir: File = NoteFileUtils.extractDir(it, cacheDir)
                            extractDir.deleteOnExit()
                            val path = extractDir.absolutePath
                            NoteFileUtils.extract(
                                it,
                                path
                            )
                            // The extraction path is recorded on the header before parse() runs on
                            // it.
                            it.extractedDir = path
                            Logger2.debug(
                                "NoteMetaDataManager",
                                "it.type : ${it.type}"
                            )
                            // A note file that no longer parses is left out of the database.
                            val note = it.parse() ?: return@forEach
                            // The hooks are attached to the NoteSaver below. The finish hook
                            // receives this manager and the header.
                            val hooks = NoteLifecycleHookImpl()
                            hooks.beforeHook = DelayedLineQueue(it)
                            hooks.valueHook = ScreenshotEditAction()
                            hooks.afterHook = InkLine()
                            hooks.pointHook = SaveStepHook()
                            hooks.finishHook = ConfirmPasswordWatcher(
                                this,
                                it
                            )
                            NoteSaver(
                                "NoteMetaDataManager",
                                note,
                                hooks
                            ).save(true)
                        } else {
                            insertMetaData(it)
                        }
                    }

                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
        }
    }

    /**
     * Inserts a note that comes from a remote file. The row is marked as synced and carries the
     * remote id before it is written.
     */
    suspend fun insertNote(path: String, remoteFileId: String) {
        val header = readHeader(path)
        if (header == null) {
            Logger2.debug(
                "NoteMetaDataManager",
                "unable to create header - skipping insert"
            )
            return
        }
        val metaData = ListUtils.toNoteMetaData(header)
        if (metaData == null) {
            Logger2.debug(
                "NoteMetaDataManager",
                "unable to create NoteMetaData - skipping insert"
            )
            return
        }
        metaData.sync = 1
        metaData.remoteFileId = remoteFileId
        fillMetaData(metaData, header)
        try {
            // The thumbnail is named after the archive's base name. For example, "abc.x" gives
            // "abc.png" in the thumbnail directory.
            val newFile = File(
                NoteFileUtils.thumbnailDir(),
                "${File(path).nameWithoutExtension}.png"
            )
            ZipFile(path).use { zipFile ->
                if (!File(path).exists()) {
                    return@use
                }
                // A missing thumbnail entry or a failed copy lands in the catch below. The row is
                // then still inserted, with whatever thumbnailUrl toNoteMetaData left it.
                zipFile.getInputStream(
                    zipFile.getEntry("thumbnail.png")
                ).use { input ->
                    FileOutputStream(newFile).use { output ->
                        input.copyTo(output, bufferSize = 8192)
                    }
                    val uriMatcher = ThumbnailProvider.uriMatcher
                    metaData.thumbnailUrl =
                        ListUtils.thumbnailUri(newFile).toString()
                }
            }
        } catch (th: Throwable) {
            Log.e("NoteMetaDataManager", null, th)
        }
        dao.insertNote(metaData)
    }

    /**
     * A hard delete happens only when purgeByFileName reports that it changed 0 rows.
     */
    suspend fun markDeleted(fileName: String) {
        Logger2.debug("NoteMetaDataManager", "marking as deleted")
        val dao = dao
        if (dao.purgeByFileName(fileName) == 0) {
            Logger2.debug(
                "NoteMetaDataManager",
                "remote fileId is null so deleting note"
            )
            dao.deleteByFileName(fileName)
        }
    }

    /** The row of the remote file's note takes the remote id and counts as synced. */
    suspend fun markSynced(remoteFile: RemoteFile, remoteFileId: String?) {
        // Does nothing when no row matches the file name.
        val metaData = dao.noteDao.findByFileName(remoteFile.fileName) ?: return
        metaData.remoteFileId = remoteFileId
        metaData.sync = 1
        dao.updateNote(metaData)
    }

    /** The row loses its remote id and counts as not synced, so the note is uploaded anew. */
    suspend fun deleteSync(remoteFile: RemoteFile) {
        val metaData = dao.noteDao.findByFileName(remoteFile.fileName) ?: return
        metaData.remoteFileId = null
        metaData.sync = 0
        dao.updateNote(metaData)
    }

    /**
     * Selects every row whose sync_status is 0. Parameters 2 and 3 are both bound to 1, so the
     * first CASE yields _id and the second yields NULL for every row. The rows therefore come back
     * ordered by _id, highest first.
     */
    suspend fun queryPendingSync(): List<NoteMetaData> {
        val noteDao = dao.noteDao
        val query = RoomSQLiteQuery.acquire(
            "SELECT _id,file_name,remote_file_id,sync_status,is_deleted,title,category_id,date_created,date_modified,is_fav,media_tags,text_tags,has_mime_types,thumbnail_url,note_type,text,search_extra,creator,ai_note FROM note_metadata  where sync_status =  ? ORDER BY  CASE WHEN ? = 1 THEN _id END DESC, CASE WHEN ? = 0 THEN _id END ASC", 3
        )
        query.bindLong(1, 0L)
        val descending = 1L
        query.bindLong(2, descending)
        query.bindLong(3, descending)
        val signal = CancellationSignal()
        // Runs outside a transaction (false). The signal lets the query be cancelled with the
        // calling coroutine, and the untyped result is cast to the row list.
        return CoroutinesRoom.execute(
            noteDao.database,
            false,
            signal,
            NoteQueryCallable(noteDao, query, 1)
        ) as List<NoteMetaData>
    }

    /**
     * Tries an update keyed on the file name first. A result of -1 means no row was found, and
     * only then is the row inserted. Any other result counts as a successful update.
     */
    suspend fun upsertNote(header: Note.Header) {
        val metaData = ListUtils.toNoteMetaData(header)
        if (metaData == null) {
            return
        }
        fillMetaData(metaData, header)
        val fileName = metaData.fileName
        val result = dao.updateByFileName(metaData, fileName)
        if ((result == -1L).not()) {
            Logger2.debug(
                "NoteMetaDataManager",
                "noteMetaData $metaData"
            )
            return
        }
        Logger2.debug(
            "NoteMetaDataManager",
            "update entry not found! - so inserting"
        )
        dao.insertNote(metaData)
    }
}

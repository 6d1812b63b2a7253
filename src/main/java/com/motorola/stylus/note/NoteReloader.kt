/*
 * Rebuilds the repository's header cache from database rows when the notes folder holds more
 * entries than the cache does, then emits the sorted headers. Each row becomes a Note.Header
 * filled with its category, search info, preview text, path and share files. The category comes
 * from the repository's current categories. The cache is cleared and refilled in one step, keyed
 * by file path, so entries missing from the rows do not survive a reload.
 */
package com.motorola.stylus.note

import app.notes.data.NoteMetaDataManager
import database.NoteDatabaseManager
import app.settings.Logger2 as Logger
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.koin.core.context.GlobalContext

class NoteReloader(private val repository: NoteRepositoryImpl) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val noteDir = NoteFileUtils.notesDir().takeIf { it.exists() && it.isDirectory && !it.list().isNullOrEmpty() }
        // Reload from the database only when the note folder holds more files than cached headers.
        val dbNoteCount = if (noteDir != null) {
            // For example, 5 folder entries and 3 cached headers give 2, which triggers a reload;
            // a missing or empty folder gives 0.
            val fileNoteCount = noteDir.list().size
            val saveLocalNoteCount = repository.getAllHeadersSorted().size
            fileNoteCount - saveLocalNoteCount
        } else {
            0
        }
        if (dbNoteCount <= 0) {
            Logger.i(
                "NoteRepositoryImpl",
                " Same, Ignore reloading notes $dbNoteCount"
            )
            // With nothing cached, the empty list is still emitted so collectors receive a value.
            if (repository.getAllHeadersSorted().isEmpty()) {
                repository.channel.emit(repository.getAllHeadersSorted())
            }
            return
        }
        val headers = GlobalContext.get().get<NoteDatabaseManager>().database.dao.queryNotes(true).map {
            // Row types start at 1: type 1 maps to the first NoteType, and a null categoryId makes
            // the !! throw.
            Note.Header(NoteType.values()[it.type - 1]).apply {
                categoryId = it.categoryId!!
                createTime = it.dateCreated
                modifyTime = it.dateModified
                title = it.title
                val rawSearchInfo = it.searchExtra
                if (!rawSearchInfo.isNullOrEmpty()) {
                    val array = JSONArray(it.searchExtra)
                    searchInfos = ArrayList<SearchInfo>().apply {
                        for (index in 0 until array.length()) {
                            val json = array.getJSONObject(index)
                            // Entries for which create returns null are skipped.
                            val info = SearchInfo.CREATOR.create(json)
                            if (info != null) {
                                add(info)
                            }
                        }
                    }.toTypedArray()
                }
                val category = repository.categories.value.getCategory(
                    categoryId
                ) ?: repository.categories.value
                    .getDefaultCategory()
                categoryColor = category.color
                categoryName = category.name
                if (!it.text.isNullOrEmpty()) {
                    NoteFileUtils.setPreviewText(this, it.text!!)
                }
                realPath = "${NoteFileUtils.notesDir().absolutePath}/${it.fileName}"
                // The rows keep no share files: the note file's own header holds them
                shareFiles = NoteMetaDataManager.readHeader(realPath!!)?.shareFiles
            }
        }
        // associateBy keeps the last header when two rows share a realPath.
        val transaction = headers.associateBy { it.realPath!! }
        repository.headerCache.clear()
        repository.headerCache.putAll(transaction)
        repository.channel.emit(repository.getAllHeadersSorted())
    }

}

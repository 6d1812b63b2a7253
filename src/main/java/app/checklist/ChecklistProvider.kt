/*
 * Serves the checklist plug-in only through call(). Each call reads every stored header, keeps the
 * checklists in the repository's sorted order, and finds the one the plug-in names by its real
 * path. Loading returns parcels in bundles, while saving runs the editor's loader steps on that
 * header and returns null. The table operations below do nothing.
 */
package app.checklist

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.stylus.CategoryRepository
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.checklist.ChecklistNote
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext

/**
 * The checklists' provider (content://com.motorola.stylus.checklist), which the checklist
 * plug-in's host reaches: it answers the plug-in's calls ([RemoteChannelWrapper]) from the stored
 * checklists. Changes are told on the same URI (util.Utils.updateTodoUI).
 */
class ChecklistProvider : ContentProvider() {
    override fun onCreate() = true

    /**
     * Unknown methods return null, but the header list is read before the method is checked, so
     * every call costs one full header read.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val repository = GlobalContext.get().get<NoteEventListener>() as NoteRepositoryImpl
        val checklists = repository.getAllHeadersSorted().filter { it.type == NoteType.CHECKLIST }
        val asked = extras?.getParcelable("key_header_from_plugin", Note.Header::class.java)
        val stored = checklists.firstOrNull { it.realPath == asked?.realPath }
        return when (method) {
            "loadAllChecklists" -> Bundle().apply {
                val categories = GlobalContext.get().get<CategoryRepository>()
                putParcelableArray("key_checklist_note_data", checklists.toTypedArray())
                // One colour per header, in the same order as the parcel array: the category's
                // resolved colour, or the header's stored colour when no category is found for its
                // id.
                putIntArray("key_checklist_note_category_color", checklists.map { header ->
                    categories.getCategory(header.categoryId)?.resolveColor(context!!) ?: header.categoryColor
                }.toIntArray())
            }
            "loadChecklist" -> Bundle().apply { putParcelable("key_header", stored) }
            "saveChecklist" -> {
                val todos = extras?.getParcelableArray("key_save_note_changed_todos", ChecklistNote.Todo::class.java)
                // Blocks the calling binder thread until the save ends. With no matching checklist
                // or no to-dos nothing is saved, and the plug-in gets null either way.
                if (stored != null && todos != null) runBlocking { save(stored, todos) }
                null
            }
            else -> null
        }
    }

    /** Stores the plug-in's to-dos in the checklist, as the editor saves it. */
    private suspend fun save(header: Note.Header, todos: Array<ChecklistNote.Todo>) {
        val store = ChecklistNoteLoader(context!!.applicationContext as Application).apply {
            categoryRepository = GlobalContext.get().get()
            noteRepository = GlobalContext.get().get()
            initHeader = header
        }
        // The header loader fills the store from initHeader first; only then are the to-dos
        // replaced and the load job run on the updated store.
        ChecklistHeaderLoader(store) {}.load()
        store.updateTodos(ArrayList(todos.toList()))
        ChecklistNoteLoadJob(store).load()
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}

package base

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import app.stylus.BaseNoteActivity
import com.google.android.material.appbar.AppBarLayout
import com.motorola.stylus.R
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.NoteViewModel
import com.motorola.stylus.note.SearchInfo
import java.io.File

/**
 * The base of the text and audio note editors. The note the intent names is loaded by
 * [BaseNoteActivity]; this class shows it in three steps ([loadHeader], [loadNote], [onNoteReady])
 * and saves it (when edited, on leaving the foreground) through the editor's own steps:
 * [saveNoteContent] before the files are written,
 * [createThumbnail], [getSearchContents], [exportAttachments] and [createShareImages].
 */
abstract class NoteLaunchActivity<T : NoteItem> : BaseNoteActivity<NoteViewModel, T>() {

    /** What the editor keeps across a recreation (its last html, delta and cursor). */
    val noteState = Bundle()

    /** The title bar of the editor's layout, when it has one. */
    var titleBar: TitleBar? = null

    /**
     * Unchecked: a note of another type fails only where a member of T is used.
     */
    @Suppress("UNCHECKED_CAST")
    val currentNote: T
        get() = note as T

    /** The note has been loaded (and shown). */
    val isNoteLoaded: Boolean
        get() = this::note.isInitialized

    override fun onCreate(savedInstanceState: Bundle?) {
        // The kept state is in noteState before super.onCreate, so whatever the base starts there
        // finds it.
        savedInstanceState?.getBundle(NOTE_STATE)?.let { noteState.putAll(it) }
        super.onCreate(savedInstanceState)
    }

    /** Leaving the foreground saves an edited note. */
    override fun onPause() {
        super.onPause()
        // Before the note is loaded there is nothing to save, and reading note would throw.
        if (isNoteLoaded && viewModel.isEdited()) {
            startAutoSave()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written after the base's state, under its own key.
        outState.putBundle(NOTE_STATE, noteState)
    }

    /** Finds the layout's title bar (app bar and its title text) and shows the note's title. */
    open fun setupTitleBar() {
        // A layout without an app bar leaves titleBar null.
        val appBar = findViewById<AppBarLayout>(R.id.app_bar) ?: return
        titleBar = TitleBar(appBar, findViewById(R.id.note_title)).also { it.titleView?.text = noteTitle }
    }

    // The title property of the base keeps the JVM name setNoteTitle.
    @JvmName("applyNoteTitle")
    fun setNoteTitle(title: String) {
        noteTitle = title
    }

    fun setCategoryId(categoryId: Long) {
        // Before the note is loaded the category is dropped, not kept for later.
        if (this::note.isInitialized) {
            note.header.categoryId = categoryId
        }
    }

    fun setAiNoteType(type: Int) {
        // Before the note is loaded the type is dropped, not kept for later.
        if (this::note.isInitialized) {
            note.header.aiNote = type
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun queryNote(item: NoteItem, state: SavedStateHandle) {
        // Order matters: the header first, then the content, then ready.
        loadHeader(item.header, state)
        loadNote(item as T, state)
        onNoteReady(item)
    }

    /** Applies what the header holds (background, title) before the content is shown. */
    open suspend fun loadHeader(header: Note.Header, state: SavedStateHandle) {
    }

    /** Makes [note] the editor's note; the editor then shows its content. */
    open suspend fun loadNote(note: T, state: SavedStateHandle) {
        this.note = note
        // a title set before the note came (by the launch intent) is the new note's
        if (note.header.title == null) note.header.title = noteTitle
        // Either way noteTitle now equals the note's title, which is still null when neither had
        // one.
        noteTitle = note.header.title
        titleBar?.titleView?.text = noteTitle
    }

    /** The note is shown and can be edited. */
    open suspend fun onNoteReady(note: T) {
    }

    /** Whether the editor is recording for a "pay attention" (auto-record) session. */
    open fun isPayAttention(): Boolean = false

    /** The base's name of the same question (the merged editor answers it with its auto-record flag). */
    override fun shouldFinishTask(): Boolean = isPayAttention()

    /**
     * A hook for editors; nothing happens here.
     */
    open fun onTitleEditStarted() {
    }

    /**
     * A hook for editors; nothing happens here.
     */
    open fun onCategoryEditStarted() {
    }

    abstract suspend fun saveNoteContent(note: T)

    abstract suspend fun createThumbnail(note: T, file: File): android.graphics.Point

    abstract suspend fun getSearchContents(note: T): List<SearchInfo>

    abstract suspend fun exportAttachments(note: T, file: File)

    abstract suspend fun createShareImages(note: T): List<String>

    // The save steps of NoteSaver, in its order: the pre-save step, thumbnail, search infos,
    // other files, share files.
    @Suppress("UNCHECKED_CAST")
    override suspend fun deleteNote(item: NoteItem) {
        // The base's step runs before the editor saves its content.
        super.deleteNote(item)
        saveNoteContent(item as T)
    }

    /**
     * The thumbnail's size is the step's result.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun importNoteFromFile(item: NoteItem, file: File): Any? = createThumbnail(item as T, file)

    /**
     * The search infos are the step's result.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun loadNoteContent(item: NoteItem): Any? = getSearchContents(item as T)

    @Suppress("UNCHECKED_CAST")
    override suspend fun exportNoteToFile(item: NoteItem, file: File) {
        exportAttachments(item as T, file)
    }

    /**
     * The share images' strings are the step's result.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun archiveNote(item: NoteItem): Any? = createShareImages(item as T)

    /** The editor's app bar and the text view that shows the note's title. */
    class TitleBar(val appBar: AppBarLayout, val titleView: TextView?) {
        fun setExpanded(expanded: Boolean) {
            appBar.setExpanded(expanded)
        }
    }

    companion object {
        /**
         * Key of noteState inside the saved instance state.
         */
        private const val NOTE_STATE = "note_state"
    }
}

package com.motorola.stylus

import android.app.Application
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.ui.ActionItem
import app.ui.ActionPosition
import base.NoteLaunchActivity
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import listener.MultiplexCallback
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.lifecycleScope
import app.draw.NoteViewModel
import app.paper.Paper
import app.stylus.BaseNoteActivity
import app.stylus.NoteSaver
import app.stylus.NoteStorage
import app.stylus.NoteSyncStorage
import com.motorola.stylus.note.AbstractNoteLayers
import app.account.AppUtils
import com.motorola.stylus.note.NoteLayer
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.draw.DrawContainer
import kotlinx.coroutines.launch
import org.koin.core.component.getScopeId
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import java.io.File

/**
 * The drawing note editor: the note's layers (paper, doodle, stickies, photos, PDF pages) in a
 * [DrawContainer], its action bar and bottom tool bar. It opens the note whose header the intent
 * brings, or a new one, and saves it when it leaves the foreground.
 */
open class DrawNoteActivity : BaseNoteActivity<NoteViewModel, NoteContent>() {
    /** What the editor keeps across a recreation (the text layer's html, delta, cursor). */
    val editorState = Bundle()
    /**
     * This is the same bundle as editorState, not a copy.
     */
    val savedBundle: Bundle get() = editorState

    @JvmField var isReadOnly = false
    var isViewOnly = false
    @JvmField var syncThemeWithPaper = false
    var finishRequested = false
    var isNoteInForeground = false
    var restoredFromState = false
    var toast: Toast? = null

    /** The editor's app bar and title, where its layout has one (the action bar shows the title otherwise). */
    var titleBar: NoteLaunchActivity.TitleBar? = null

    /** The activity callbacks the note's layers registered (each layer removes its own). */
    val layerCallbacks: MutableList<Application.ActivityLifecycleCallbacks> = ArrayList()

    /** Opens the sticky text editor; its result goes to the editing text sticky. */
    val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MultiplexCallback(1, this)::onActivityResult)

    override fun getViewModelClass(): Class<NoteViewModel> = NoteViewModel::class.java

    fun getNoteViewModel(): NoteViewModel = viewModel

    /** The class of the note view this editor shows. */
    open fun getNoteClass(): Class<*> = DrawContainer::class.java

    fun getNoteView(): DrawContainer = findViewById(R.id.draw_container)

    fun getNoteViews(): DrawContainer = getNoteView()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so editorState is already filled when anything started
        // during the base onCreate reads it; putAll merges into the one kept bundle.
        restoredFromState = savedInstanceState != null
        savedInstanceState?.getBundle(EDITOR_STATE)?.let { editorState.putAll(it) }
        super.onCreate(savedInstanceState)
        // The note view's layers live in the editor's own scope (drawModule).
        GlobalContext.get().getOrCreateScope(getScopeId(), named<DrawNoteActivity>(), this)
        setContentView(R.layout.activity_draw_note)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The editor is closed: the note view's layers let go of what they hold (DrawLayerParent.release).
        getNoteView().getLayer().trigger()
        // Closed after the layers let go; getScopeOrNull tolerates a scope that was never created.
        GlobalContext.get().getScopeOrNull(getScopeId())?.close()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under EDITOR_STATE, which onCreate merges back into editorState.
        outState.putBundle(EDITOR_STATE, editorState)
    }

    override fun onResume() {
        super.onResume()
        isNoteInForeground = true
    }

    override fun onPause() {
        // Cleared before super.onPause, so whatever the pause triggers already sees the note in
        // the background.
        isNoteInForeground = false
        super.onPause()
        // Nothing is saved in read-only mode or before a note has loaded; reading an uninitialized
        // note would throw.
        if (!isReadOnly && this::note.isInitialized) {
            startAutoSave()
        }
    }

    /** The note view's layers: they write the note's pages, thumbnail and share picture. */
    private val layers: NoteSyncStorage get() = getNoteView().getLayer() as NoteSyncStorage

    /** The pre-save step reaches every layer: each puts what it recorded into the note. */
    override suspend fun deleteNote(item: NoteItem) = AppUtils.forEachLayerSuspend(layers as NoteLayer) { it.deleteNote(item) }

    /**
     * Import, load, export and archive go straight to the layers' storage.
     */
    override suspend fun importNoteFromFile(item: NoteItem, file: File): Any? = layers.importNoteFromFile(item, file)

    override suspend fun loadNoteContent(item: NoteItem): Any? = layers.loadNoteContent(item)

    override suspend fun exportNoteToFile(item: NoteItem, file: File) = layers.exportNoteToFile(item, file)

    override suspend fun archiveNote(item: NoteItem): Any? = layers.archiveNote(item)

    /** The note view's layers are all attached: the action bar shows their items. */
    fun onDrawReady() {
        invalidateOptionsMenu()
    }

    /** Lays out the editor's views once the note view is in place. */
    open fun setupViews() {
        setupActionBar()
    }

    open fun setupActionBar() {
        // The title is null when the note has none, and the menu is rebuilt too.
        supportActionBar?.title = noteTitle
        invalidateOptionsMenu()
    }

    /** The action bar's items: the note view's (its layers', undo and redo); null while its layers load. */
    override fun getExtraActions(): List<ActionItem>? = getNoteView().getActionBarItems()

    /** The menu: the note view's items, then the editor's own (share, delete, pin). */
    private fun menuItems(): List<ActionItem> = (getExtraActions() ?: emptyList()) + listOf(shareItem, deleteItem, pinItem)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Each item's id and order are its index in menuItems(), and onOptionsItemSelected maps
        // the id back by that index. Both must therefore build the same list; a menu built while
        // the layers load has fewer items before share.
        menuItems().forEachIndexed { i, item ->
            menu.add(0, i, i, if (item.getTitleRes() != 0) getString(item.getTitleRes()) else item.getTitle())
                .setIcon(item.getIconRes()).setEnabled(item.isEnabled()).setVisible(item.isVisible())
                .setShowAsAction(if (item.getVisibility() == ActionPosition.Always) MenuItem.SHOW_AS_ACTION_ALWAYS else MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // An id past the list's end goes to the default handling.
        val action = menuItems().getOrNull(item.itemId) ?: return super.onOptionsItemSelected(item)
        action.onClick(action)
        return true
    }

    fun refreshActionBar() {
        setupActionBar()
    }

    /**
     * Never returns null; a missing title reads as an empty string.
     */
    @JvmName("getNoteTitleText")
    fun getNoteTitle(): String = noteTitle ?: ""

    @JvmName("setNoteTitleText")
    fun setNoteTitle(title: String) {
        updateTitle(title)
    }

    fun updateTitle(title: String) {
        noteTitle = title
        setupActionBar()
    }

    fun setContentChanged(changed: Boolean) {
        viewModel.setEdited(changed)
    }

    fun setAiNoteFlag(type: Int) {
        // Before a note loads there is no header, so the flag is dropped rather than kept for
        // later; setCategory does the same.
        if (this::note.isInitialized) {
            note.header.aiNote = type
        }
    }

    fun setCategory(categoryId: Long) {
        if (this::note.isInitialized) {
            note.header.categoryId = categoryId
        }
    }

    fun setPayAttentionActive(active: Boolean) {
        getNoteView().bottomToolBar.setAlwaysHasFocusItem(active)
    }

    /**
     * Clears the bottom bar's kept focus item and rebuilds the menu.
     */
    fun resetRecordingUi() {
        setPayAttentionActive(false)
        invalidateOptionsMenu()
    }

    fun enableDrawMode() {
        // This also lets onPause auto-save again.
        isReadOnly = false
        invalidateOptionsMenu()
    }

    fun disableDrawMode() {
        // In read-only mode onPause does not auto-save.
        isReadOnly = true
        invalidateOptionsMenu()
    }

    /** A new paper was chosen: the note is edited and the bars follow the paper's shade. */
    fun onPaperChanged(paper: Paper) {
        // Before a note loads, only the edited flag and the bars change; the paper is not kept.
        if (this::note.isInitialized) {
            note.header.background = paper
        }
        setContentChanged(true)
        setupActionBar()
    }

    override suspend fun queryNote(item: NoteItem, state: SavedStateHandle) {
        handleNoteLoaded(item as NoteContent, state)
    }

    /** Shows the loaded note in the note view's layers. */
    open suspend fun handleNoteLoaded(note: NoteContent, state: SavedStateHandle) {
        // note is set first because onPause's save and the header setters test whether it is
        // initialized.
        this.note = note
        noteTitle = note.header.title
        initNote(this, note, state)
    }

    open suspend fun processNoteFileAsync(item: NoteContent, file: File): Any? = importNoteFromFile(item, file)

    /** The save that a lock-screen editor runs before it syncs. */
    open suspend fun runLockScreenFlow(item: NoteContent) {
        NoteSaver(logTag, item, this).save(false)
    }

    /** Runs [block] over this editor's save steps, off the view's thread. */
    fun runSaveJob(block: suspend NoteStorage.() -> Unit) {
        // Tied to lifecycleScope, so the job is cancelled when the activity is destroyed.
        lifecycleScope.launch { block() }
    }

    /**
     * A null item loads nothing.
     */
    suspend fun loadNoteContent(item: NoteItem?, state: SavedStateHandle?): Any? =
        if (item == null) null else loadNoteContent(item)

    companion object {
        // This is the key of editorState inside the saved instance state.
        private const val EDITOR_STATE = "editor_state"

        /** Hands the loaded [content] to the note view's layers, with the kept [state]. */
        @JvmStatic
        suspend fun initNote(activity: DrawNoteActivity, content: NoteContent?, state: SavedStateHandle?) {
            // A null content leaves the views as they are.
            if (content == null) return
            (activity.getNoteView().getLayer() as AbstractNoteLayers).loadData(content, state ?: SavedStateHandle())
            // Views are set up only after the layers have the data.
            activity.setupViews()
        }
    }
}

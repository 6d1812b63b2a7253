package app.stylus

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.format.DateFormat
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.settings2.SettingsPrefs
import app.ui.ActionItem
import com.motorola.stylus.R
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteItem
import com.motorola.stylus.note.NoteRepositoryImpl
import org.koin.core.context.GlobalContext
import com.motorola.stylus.note.NoteViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.motorola.stylus.note.NoteFileUtils
import java.io.File
import java.util.Date

/**
 * The base of every note editor: it holds the note (of kind [N]) and its view model [VM], loads the note
 * from the header the intent brings ("extra_note"), saves it through [NoteSaver] with the steps
 * of [NoteStorage] that each editor fills, and runs the editor's menu (share, delete, pin).
 */
abstract class BaseNoteActivity<VM : NoteViewModel, N : NoteItem> : AppCompatActivity(), NoteStorage {
    /**
     * The name of the runtime subclass, so each editor logs under its own name.
     */
    val logTag: String = javaClass.simpleName

    lateinit var note: NoteItem

    /** The note's title; a title typed in the title bar is the note's own (its header's). */
    var noteTitle: String? = null
        set(value) {
            field = value
            // Before the note is loaded only the field keeps the title; loading does not copy it
            // into the header.
            if (this::note.isInitialized) note.header.title = value
        }

    var isPinned = false

    @JvmField var alertDialog: AlertDialog? = null

    /** The title and category bar of the editor, once the editor shows one. */
    var contentController: com.motorola.stylus.note.CategorySpinnerController? = null

    /**
     * Runs in lifecycleScope, so a share still being prepared is cancelled when the editor is
     * destroyed.
     */
    @JvmField val shareItem = ActionItem(R.string.share, listener = { lifecycleScope.launch { prepareShareJob() } })
    @JvmField val deleteItem = ActionItem(R.string.delete, listener = PinDialogLambda(this, 0))
    @JvmField val pinItem = ActionItem(R.string.dialog_button_pin_to_shortcuts, listener = PinDialogLambda(this, 2))

    /** The background colour of the editor's bottom menu panels (BottomMenuContainer follows it). */
    @JvmField val menuColorFlow = kotlinx.coroutines.flow.MutableStateFlow(android.graphics.Color.WHITE)

    /** The lifecycle hooks the screen's items registered (each removes its own; cleared when settings open). */
    val listeners: MutableList<ActivityLifecycleHook> = ArrayList()

    /** The view model of this editor, of the class [getViewModelClass] gives. */
    val viewModel: VM by lazy { ViewModelProvider(this)[getViewModelClass()] }

    abstract fun getViewModelClass(): Class<VM>

    /** Extra items of the action bar; null when the editor has none. */
    open fun getExtraActions(): List<ActionItem>? = null

    /** Whether leaving the editor also closes its task (an editor started for a single job). */
    open fun shouldFinishTask(): Boolean = false

    open fun shouldMoveTaskToBack(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A note of the list brings its header; the add button brings only the category of the
        // new note.
        val header = intent.getParcelableExtra<Note.Header>(EXTRA_NOTE)
            ?: Note.Header(viewModel.getNoteType()).apply { categoryId = intent.getLongExtra("category_id", -99L) }
        // The header is read once in onCreate, so a recreation with a new intent still loads the
        // header read here.
        runOnLifecycle { onHeaderLoadedContinuation(header) }
        // A save that the view model runs itself asks the editor for each step on a request
        // channel and waits on the reply channel (NoteViewModel's request / reply pairs).
        answerRequests(viewModel.messages) { markSavedJob(it as NoteItem) }
        answerRequests(viewModel.navigationEvents) { loadThumbnailSizeJob(it as java.io.File) }
        answerRequests(viewModel.dialogEvents) { loadNoteContentJob(it as NoteItem) }
        answerRequests(viewModel.toolEvents) { exportFileJob(it as java.io.File) }
        answerRequests(viewModel.pageEvents) { loadPageListJob(it as NoteItem) }
        answerRequests(viewModel.exportEvents) { setSaveFlagJob(it as NoteItem) }
    }

    private fun answerRequests(requests: kotlinx.coroutines.flow.Flow<*>, job: suspend (Any?) -> Unit) {
        // Requests on one channel are answered one at a time; a job that suspends holds back the
        // next request on that channel.
        lifecycleScope.launch { requests.collect { job(it) } }
    }

    /** Runs [block] each time the editor is started, and stops it when the editor stops. */
    fun runOnLifecycle(block: suspend CoroutineScope.() -> Unit) {
        // With CREATED the block starts once the editor is created and is cancelled only when it
        // is destroyed.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.CREATED, block) }
    }

    /**
     * Loads the note of [header] (read from its note file and unpacked into the cache, or a new
     * one), hands it to the view model, then [queryNote]s it.
     */
    open suspend fun loadNoteForHeader(header: Note.Header, state: SavedStateHandle) {
        // A view model that kept its note across a recreation is reused as it is, and nothing is
        // read from disk again.
        val existing = viewModel.note
        if (existing != null) {
            note = existing
            queryNote(existing, state)
            showTitleBar()
            return
        }
        viewModel.loadNoteForHeader(header, state)
        val stored = withContext(Dispatchers.IO) {
            // Parsed on the IO dispatcher; a header without a note file makes a new note.
            if (NoteFileUtils.hasNoteFile(header)) header.parse() else null
        }
        val item = stored ?: header.create()
        // The extract folder is set for a new note too, so that its first save has a folder to
        // write into.
        val dir = NoteFileUtils.extractDir(item.header, viewModel.cacheDir).absolutePath
        if (stored != null) withContext(Dispatchers.IO) { NoteFileUtils.extract(item.header, dir) }
        item.header.extractedDir = dir
        note = item
        viewModel.note = item
        viewModel.header = item.header
        viewModel.isNewNote = stored == null
        // Only a stored note whose realPath is the saved pinned name shows as pinned; a new note
        // never does.
        if (stored != null && header.realPath == SettingsPrefs.getString("pinned_note_name")) {
            isPinned = true
            pinItem.setTitleRes(R.string.note_unpinned_success)
        }
        queryNote(item, state)
        showTitleBar()
    }

    /**
     * The title and category bar ([contentController]) of the loaded note: in the layout's app bar
     * in place of its plain title, or as the action bar's own view.
     */
    private fun showTitleBar() {
        // The bar is made once; later calls only refresh its title.
        if (contentController == null) {
            val appBar = findViewById<android.view.ViewGroup>(R.id.app_bar)
            // In the bar's own theme, so that its text and arrows show on the bar's colour
            val bar = android.view.LayoutInflater.from(appBar?.context ?: supportActionBar?.themedContext ?: this)
                .inflate(R.layout.note_title_bar, null)
            if (appBar != null) {
                // The plain title is hidden so that two titles don't show.
                findViewById<android.view.View>(R.id.note_title)?.visibility = android.view.View.GONE
                appBar.addView(bar)
            } else {
                // With neither an app bar nor an action bar, contentController stays null and the
                // next call tries again.
                val actionBar = supportActionBar ?: return
                actionBar.setDisplayShowTitleEnabled(false)
                actionBar.setDisplayShowCustomEnabled(true)
                actionBar.customView = bar
            }
            contentController = com.motorola.stylus.note.CategorySpinnerController(this, true)
        }
        contentController?.refreshTitle()
    }

    /** Shows the loaded [item]; [state] holds what the editor kept across a recreation. */
    abstract suspend fun queryNote(item: NoteItem, state: SavedStateHandle)

    /** Saves the note now, through the editor's own save steps. */
    fun startAutoSave() {
        // The note must be loaded first; reading the lateinit note before that throws.
        lifecycleScope.launch { NoteSaver(logTag, note, this@BaseNoteActivity).save(false) }
    }

    /** The code of a request the editor has started and waits on; 0 when none. */
    @JvmField
    var pendingRequestCode = 0

    /** Saves the note now; with [close] the editor closes once the note is saved. */
    fun saveNote3(close: Boolean) {
        lifecycleScope.launch {
            NoteSaver(logTag, note, this@BaseNoteActivity).save(close)
            // The editor closes only after the save has finished. A save cut off by the editor's
            // destruction never gets here.
            if (close) onSaveComplete(this@BaseNoteActivity)
        }
    }

    suspend fun markItemSaved(item: NoteItem) {
        saveNote2(item)
    }

    /** The pictures of the note's pages, as paths in its folder. */
    open suspend fun loadPageList(item: NoteItem): List<String>? = archiveNote(item) as List<String>?

    /** Asks the keyguard to go away ([reason] is logged), then runs [action]. */
    fun requestKeyguardDismiss(reason: Int, action: Runnable) {
        val keyguard = getSystemService(KeyguardManager::class.java)
        // With no keyguard service, or an unlocked one, the action runs at once, on the caller's
        // thread.
        if (keyguard == null || !keyguard.isKeyguardLocked) {
            action.run()
            return
        }
        // The handler runs the action whether the dismissal succeeds, is cancelled or fails.
        keyguard.requestDismissKeyguard(this, KeyguardDismissHandler(this) { action.run() })
    }

    /** Hands [files] to the system's share sheet. */
    fun startShare(files: List<File>) {
        // The authority is the package name, and each file must lie under a path the FileProvider
        // shares, or getUriForFile throws.
        val uris = ArrayList(files.map { FileProvider.getUriForFile(this, packageName, it) })
        // An empty list takes the multiple branch with no streams in it.
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        intent.type = if (files.all { it.extension == "pdf" }) "application/pdf" else "image/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser title is the note title, which may be null.
        startActivity(Intent.createChooser(intent, noteTitle))
    }

    /** Asks before the note is deleted; yes deletes it and closes the editor. */
    fun showDeleteDialog() {
        alertDialog = AlertDialog.Builder(this)
            .setMessage(R.string.delete)
            .setPositiveButton(R.string.delete) { _, _ ->
                lifecycleScope.launch {
                    // The view model drops its work on the note before the headers are deleted and
                    // the editor closes.
                    viewModel.discard()
                    GlobalContext.get().get<NoteRepositoryImpl>().deleteHeaders(listOf(note.header))
                    closeNote()
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Pins the note to the home screen's shortcuts. */
    fun pinNote() {
        // the note's file, as the list compares it; a new note's first save fills it in (SaveZipCoroutine)
        SettingsPrefs.setString("pinned_note_name", note.header.realPath)
        SettingsPrefs.setBoolean("check_note_is_pinned", true)
        pinItem.setTitleRes(R.string.note_unpinned_success)
        isPinned = true
    }

    fun closeNote() {
        lifecycleScope.launch { FinishActivityTask(this@BaseNoteActivity, null).invokeSuspend(Unit) }
    }

    /**
     * Each save step is left to the view model; an editor overrides a step to add its own part.
     */
    override suspend fun deleteNote(item: NoteItem) {
        viewModel.deleteNote(item)
    }

    override suspend fun exportNoteToFile(item: NoteItem, file: File) {
        viewModel.exportNoteToFile(item, file)
    }

    override suspend fun loadNoteContent(item: NoteItem): Any? = viewModel.loadNoteContent(item)

    override suspend fun importNoteFromFile(item: NoteItem, file: File): Any? =
        viewModel.importNoteFromFile(item, file)

    override suspend fun archiveNote(item: NoteItem): Any? = viewModel.archiveNote(item)

    override suspend fun saveNote2(item: NoteItem) {
        viewModel.saveNote2(item)
    }

    companion object {
        const val EXTRA_NOTE = "extra_note"

        /** The date as the note titles show it, in the user's date format. */
        @JvmStatic
        fun formatDate(context: Context, date: Date): String =
            DateFormat.getMediumDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date)

        /** Closes the editor once its last save is done. */
        @JvmStatic
        suspend fun onSaveComplete(activity: BaseNoteActivity<*, *>) {
            // A task-closing editor takes its whole task with it. Otherwise it finishes only if it
            // isn't finishing already, so a second save doesn't finish it twice.
            if (activity.shouldFinishTask()) {
                activity.finishAndRemoveTask()
            } else if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }
}

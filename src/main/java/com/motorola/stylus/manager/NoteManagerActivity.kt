package com.motorola.stylus.manager

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.notes.LoadAllBody
import app.notes.NavDrawerController
import app.notes.NoteManagerTask
import app.settings.PermissionDialogs
import app.settings.SystemPropertiesMethods
import app.settings2.SettingsPrefs
import app.notes.NoteSpacingProvider
import app.stylus.CategoryRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.fragment.BaseFragment
import com.motorola.stylus.fragment.canvases.CanvasesFragment
import com.motorola.stylus.fragment.checklists.CheckListsFragment
import com.motorola.stylus.fragment.journal.JournalFragment
import com.motorola.stylus.fragment.notes.NotesFragment
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteEventListener
import decoration.GridItemDecoration
import decoration.ListItemDecoration
import eldavan.NoteManagerMenuHelper
import notes.NoteAdapter
import notes.NotePagerList
import org.koin.core.context.GlobalContext
import tutorial.createPageBuild
import java.util.BitSet
import kotlinx.coroutines.launch

/**
 * The home screen and the launcher's activity: the note lists in four tabs (notes, journal,
 * canvases, checklists) on a ViewPager2 under a bottom navigation bar, each tab a [BaseFragment]
 * with its own category drop-down, add button and search; the navigation drawer lists the
 * categories. The list members that the note items' handlers ask of the activity (the note list,
 * its adapter, selection and action mode) are those of the tab on screen.
 */
class NoteManagerActivity : AppCompatActivity() {
    companion object {
        /** The tab shown first: the notes. */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Resolved on first access; SYNCHRONIZED makes concurrent first accesses get one instance.
     */
    val noteDatabaseLazy: Lazy<CategoryRepository> =
        GlobalContext.get().inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    val noteRepositoryLazy: Lazy<NoteEventListener> =
        GlobalContext.get().inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /** The category whose notes are listed; -100 is all notes. */
    var currentGroupId: Long = -100L
    val currentCategoryId: Long get() = currentGroupId

    /** Set by the share broadcast; the lists reload when the activity comes back. */
    var dismissPending = false
    lateinit var loadingText: TextView
    lateinit var loadingLayout: View
    lateinit var viewPager: ViewPager2
    lateinit var bottomNavigation: BottomNavigationView
    lateinit var drawerLayout: DrawerLayout
    lateinit var navDrawerController: NavDrawerController
    val fragments: List<BaseFragment> =
        listOf(NotesFragment(), JournalFragment(), CanvasesFragment(), CheckListsFragment())
    private val tabIds = intArrayOf(R.id.tab_notes, R.id.tab_journal, R.id.tab_canvases, R.id.tab_checklists)

    /** The tab on screen. */
    val currentFragment: BaseFragment
        get() = fragments[if (::viewPager.isInitialized) viewPager.currentItem else DEFAULT_INDEX]

    /**
     * Every member below follows the tab on screen, so switching tabs changes which list,
     * selection and action mode they read.
     */
    val noteList: ArrayList<Note.Header> get() = currentFragment.noteHeaders
    var selectedPositions: BitSet
        get() = currentFragment.selection
        set(value) {
            currentFragment.selection = value
        }
    var actionMode: ActionMode?
        get() = currentFragment.actionMode
        set(value) {
            currentFragment.actionMode = value
        }
    /** The list adapter of the tab on screen; null until that tab's views exist (a warm start
     *  replays the repository's list before the pager has created them). */
    val notesAdapter: NoteAdapter? get() = currentFragment.takeIf { it.view != null }?.notesAdapter
    val noteRecyclerView: RecyclerView get() = currentFragment.noteRecyclerView
    val listItemDecoration: ListItemDecoration get() = currentFragment.listItemDecoration
    val gridItemDecoration: GridItemDecoration get() = currentFragment.gridItemDecoration

    /** The category drop-down of the tab on screen (the notes tab's for tabs without one); null
     *  until that tab's views exist (a warm start replays the categories before the pager creates them). */
    val noteManagerMenuHelper: NoteManagerMenuHelper?
        get() = when (val fragment = currentFragment) {
            is JournalFragment -> fragment.takeIf { it.view != null }?.noteManagerMenuHelper
            else -> (fragments[0] as NotesFragment).takeIf { it.view != null }?.noteManagerMenuHelper
        }

    /** The startup guide; gone through to its end, it is read and not shown again. */
    private val guideLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only a guide finished with RESULT_OK marks it read; leaving it otherwise shows it again
        // on the next first start.
        if (it.resultCode == RESULT_OK) SettingsPrefs.setBoolean("guide_has_been_read", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_manager)
        loadingLayout = findViewById(R.id.loading_layout)
        loadingText = findViewById(R.id.loading_text)
        drawerLayout = findViewById(R.id.drawer_layout)
        viewPager = findViewById(R.id.view_pager2)
        bottomNavigation = findViewById(R.id.bottom_navigation)
        viewPager.adapter = NotePagerList(this).apply { items = fragments }
        // Keeps every tab created and attached, so startRefreshFlow and the drawer reach all of
        // them.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // tabIds is in the same order as fragments; a tab added to one must be added to
                // the other.
                bottomNavigation.menu.findItem(tabIds[position]).isChecked = true
                // Tabs that do not use the drawer keep it locked closed.
                drawerLayout.setDrawerLockMode(
                    if (fragments[position].drawerEnabled) DrawerLayout.LOCK_MODE_UNLOCKED
                    else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                )
                // Rebuilds the options menu for the newly selected tab.
                invalidateOptionsMenu()
            }
        })
        bottomNavigation.setOnItemSelectedListener { item ->
            viewPager.setCurrentItem(tabIds.indexOf(item.itemId), false)
            // Returning true shows the item as selected.
            true
        }
        navDrawerController = NavDrawerController(this, NoteSpacingProvider(this))
        viewPager.setCurrentItem(DEFAULT_INDEX, false)
        // Converts old notes, queues the database upgrade and follows the repository's headers
        lifecycleScope.launch(block = LoadAllBody(this))
        // Only on a fresh start, so a configuration change does not show the dialog or guide
        // again.
        if (savedInstanceState == null) showOnboarding()
    }

    /**
     * A first start: on PRC devices the consent dialog comes first (its answers, [NoteManagerTask]
     * kinds 9 and 10, record the consent and show the guide); elsewhere the startup guide until
     * it has been read.
     */
    private fun showOnboarding() {
        // On PRC devices the consent comes first; the guide waits for its answer.
        if (SystemPropertiesMethods.isPrcDevice && !SettingsPrefs.getBoolean2("cta_dialog_condition_accepted", false)) {
            PermissionDialogs.showPermissionDialog(this, NoteManagerTask(this, 9)::execute, NoteManagerTask(this, 10)::execute)
        } else if (!SettingsPrefs.getBoolean2("guide_has_been_read", false)) {
            showStartupGuide()
        }
    }

    override fun onResume() {
        super.onResume()
        if (dismissPending) {
            // Cleared first, so one share causes one refresh.
            dismissPending = false
            startRefreshFlow(true)
        }
    }

    /** Opens the editor [activityClass] on a new note of the current category. */
    fun startNoteEditor(activityClass: Class<*>) {
        // The current category goes as is, -100 for all notes included.
        startActivity(Intent(this, activityClass).putExtra("category_id", currentGroupId))
    }

    /** The picked PDF opens as a drawing note of the current category, as a PDF shared to the app does. */
    private val pdfPicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            // Sent as an ACTION_SEND with EXTRA_STREAM, the same form a shared PDF arrives in.
            startActivity(Intent(this, MergedNotesActivity::class.java).setAction(Intent.ACTION_SEND)
                .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, uri).putExtra("category_id", currentGroupId))
        }
    }

    /** Lets the user pick a PDF, which opens as a drawing note. */
    fun openPdfPicker() {
        pdfPicker.launch(arrayOf("application/pdf"))
    }

    /** The tutorial, shown once the permission dialogs are accepted. */
    fun showStartupGuide() {
        // Its result goes to guideLauncher, which marks the guide read.
        guideLauncher.launch(Intent(this, TutorialActivity::class.java).putExtra("PAGE_BUILD", createPageBuild(this)))
    }

    /** Reloads every tab's list; [changed] tells whether the notes themselves changed. */
    fun startRefreshFlow(changed: Boolean) {
        // Tabs not yet added are skipped.
        fragments.filter { it.isAdded }.forEach { it.onDataChanged(changed) }
    }

    fun reloadNotes(reload: Boolean, fullRefresh: Boolean, onComplete: (() -> Unit)?) {
        // onComplete may be null.
        currentFragment.refreshList(reload, fullRefresh, onComplete)
    }

    fun toggleNoteSelection(position: Int) {
        currentFragment.toggleSelection(position)
    }

    /** Refreshes the list of the tab on screen after [action], which starts the selection. */
    fun enterSelectionMode(enter: Boolean, fullRefresh: Boolean, action: () -> Unit) {
        // Entering selection does not reload the notes; leaving it does.
        reloadNotes(!enter, fullRefresh, action)
    }

    fun isListStyle(): Boolean = currentFragment.isListDisplay
}

/*
 * Base for the note-list tabs: it builds the toolbar, collapsing app bar, note RecyclerView and
 * add button from the tab's layout, and it drives the options menu for search, layout style,
 * tutorial and settings. Subclasses set rootView first, because setupViews copies it into
 * notesInflater and every setup method looks up its views there. A data change goes from
 * onDataChanged or reloadNotes through refreshList to refreshNotes, which subclasses override. The
 * base versions of those two methods only run the callback. The state the tabs share is
 * noteHeaders, the selection BitSet, categoryId and isListDisplay, and many alias properties and
 * functions expose these same fields under other names.
 */
package com.motorola.stylus.fragment

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import colors.withAlpha
import com.bumptech.glide.startActivitiesSafely
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.fragment.journal.JournalFragment
import com.motorola.stylus.manager.TutorialActivity
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteEventListener
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.checklist.widget.CustomFabView
import app.stylus.CategoryRepository
import common.applyInsetsPadding
import decoration.GridItemDecoration
import decoration.ListItemDecoration
import ext.dimensionOf
import ext.findActivity
import ext.layoutDirectionOf
import notes.NoteAppBarListener
import notes.NoteAdapter
import org.koin.android.ext.android.inject
import app.settings2.SettingsPrefs
import tutorial.createPageBuild
import views.postWithDelay
import java.text.NumberFormat
import java.util.BitSet

/**
 * As a window-focus listener, the fragment can end a pending action mode once the window regains
 * focus.
 */
abstract class BaseFragment : Fragment(), ViewTreeObserver.OnWindowFocusChangeListener {
    lateinit var notesInflater: View
    lateinit var notesAdapter: NoteAdapter
    lateinit var noteRecyclerView: RecyclerView
    lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    /**
     * This flag is set only by onDataChanged(true) and is never cleared here;
     * onMultiWindowModeChanged needs it before it will change the empty view.
     */
    var noteChanged = false
    /**
     * False shows the two-column staggered grid and true shows the linear list; the display_style
     * menu item flips it and updateLayoutManager applies it.
     */
    var isListDisplay = false
    val emptyView: LinearLayout get() = noNoteLayout
    lateinit var appBarLayout: AppBarLayout
    lateinit var toolbar: Toolbar
    lateinit var fabView: CustomFabView
    lateinit var listLayoutManager: LinearLayoutManager
    lateinit var gridLayoutManager: NoteStaggeredGridLayoutManager
    var noteType = NoteType.ALLNOTES
    val noteHeaders = ArrayList<Note.Header>()
    /**
     * toggleSelection checks positions against this BitSet's size(), which is its allocated bit
     * capacity, not the number of notes.
     */
    var selection = BitSet()
    /**
     * -100 is the value for which the add button passes no "category_id" extra; search passes the
     * value whatever it is.
     */
    var categoryId = -100L
    val appContext: Context by inject()
    val noteEventListener: NoteEventListener by inject()
    val bottomNavigation by lazy {
        requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation)
    }

    val viewPager by lazy {
        requireActivity().findViewById<ViewPager2>(R.id.view_pager2)
    }

    /**
     * The listener is held in a field because SharedPreferences keeps listeners only weakly, and
     * onDestroy must unregister this same instance. Any preference change re-runs
     * onPrepareOptionsMenu.
     */
    val prefChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        activity?.invalidateOptionsMenu()
    }
    lateinit var gridItemDecoration: GridItemDecoration
    lateinit var listItemDecoration: ListItemDecoration
    @JvmField
    var actionMode: ActionMode? = null
    var dialog: Dialog? = null
    /**
     * When this is true, the next onResume or regained window focus finishes actionMode and clears
     * the flag.
     */
    var actionModePending = false

    /** Rebuilds the list from the repository ([isRefresh]) after [onComplete], or only redraws. */
    open fun refreshList(isRefresh: Boolean, changed: Boolean, onComplete: (() -> Unit)?) {
        // The base forwards the arguments unchanged, so a tab may override either refreshList or
        // refreshNotes.
        refreshNotes(isRefresh, changed, onComplete)
    }

    /** The same as [refreshList], under the name the canvases and checklists tabs override. */
    open fun refreshNotes(reload: Boolean, animate: Boolean, beforeDiff: (() -> Unit)?) {
        // Nothing is reloaded or diffed here; the base only runs the callback.
        beforeDiff?.invoke()
    }

    // The tabs read the members above under other names too; these are the same values.
    lateinit var rootView: View
    lateinit var noNoteLayout: LinearLayout
    /** False until the first list arrives, so the empty view doesn't show while loading. */
    var showEmptyState = false
    val showEmpty: Boolean get() = showEmptyState
    var needsRefresh = false
    @JvmField
    var drawerEnabled = true
    val categoryLazy: Lazy<CategoryRepository> = inject()
    var currentCategoryId: Long
        get() = categoryId
        set(value) {
            categoryId = value
        }
    val bindOptions: Long get() = categoryId
    val notes: ArrayList<Note.Header> get() = noteHeaders
    val noteList: ArrayList<Note.Header> get() = noteHeaders
    var bitSet: BitSet
        get() = selection
        set(value) {
            selection = value
        }
    var selectedNotesBitSet: BitSet
        get() = selection
        set(value) {
            selection = value
        }
    val selectedPositions: BitSet get() = selection
    /** The stored display style ("display_style_type" 1 is the flag set by the menu). */
    var isGridDisplay: Boolean
        get() = isListDisplay
        set(value) {
            isListDisplay = value
        }
    val isListMode: Boolean get() = isListDisplay

    fun emptyView(): View = noNoteLayout
    fun recyclerView(): RecyclerView = noteRecyclerView
    fun getRecyclerView(): RecyclerView = noteRecyclerView
    fun toolbar(): Toolbar = toolbar
    fun actionBarHost(): Toolbar = toolbar
    fun adapter(): NoteAdapter = notesAdapter
    fun noteRepository(): NoteEventListener = noteEventListener
    fun getNoteRepository(): NoteEventListener = noteEventListener

    /** Reloads the list once its views exist; before that the first load fills it. */
    fun reloadNotes() {
        // Before setupRecyclerView has created the adapter, this call does nothing.
        if (::notesAdapter.isInitialized) onDataChanged(true)
    }

    /** The tab's toolbar, app bar and options menu on [rootView]. */
    fun setupViews() {
        // This assignment must come before the setup calls, since each of them searches
        // notesInflater for its views.
        notesInflater = rootView
        setupToolbar()
        setupAppBar()
        setHasOptionsMenu(true)
    }

    fun initViews() = setupViews()

    fun initRecycler() = setupRecyclerView()

    /** The note list, whose items open [activityClass], and the add button, which creates one. */
    fun setupAdapter(activityClass: Class<*>) {
        setupRecyclerView()
        setupFab(activityClass)
    }

    /** Window focus ends a pending action mode (see [onWindowFocusChanged]). */
    fun setupObservers() {
        rootView.viewTreeObserver.addOnWindowFocusChangeListener(this)
    }

    /** Search, tutorial and settings are the options menu's. */
    fun setupListeners() = setupSearch()

    fun setupSearch() {
        setHasOptionsMenu(true)
    }

    open fun setDrawerEnabled(enabled: Boolean) {
        drawerEnabled = enabled
    }

    /** Whether the category drop-down filters this tab. */
    open fun isCategoryFilterEnabled(): Boolean = false

    /** The empty state of the tabs that name it onViewCreated. */
    open fun onViewCreated() {
    }

    /** The repository's headers have arrived: the loading view goes and the list fills. */
    fun onNotesLoaded() {
        // The safe call leaves layouts without a loading view alone; only the flags and the list
        // change.
        rootView.findViewById<View>(R.id.loading_layout)?.visibility = View.GONE
        showEmptyState = true
        onDataChanged(true)
    }

    /** Lists the notes again, as after a change ([changed]) or for another category. */
    fun loadNotes(changed: Boolean) = onDataChanged(changed)

    /** A long press: [action] selects the item, then the list redraws. */
    fun runAction(enter: Boolean, fullRefresh: Boolean, action: () -> Unit) {
        // Entering selection passes isRefresh=false, so the list only redraws. For example,
        // runAction(true, false, a) becomes refreshList(false, false, a).
        refreshList(!enter, fullRefresh, action)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // It pairs with the unregister call in onDestroy.
        SettingsPrefs.prefs.registerOnSharedPreferenceChangeListener(prefChangeListener)
    }

    fun setupToolbar() {
        toolbar = notesInflater.findViewById(R.id.toolbar)
        // The tab on screen makes its toolbar the action bar when it resumes (onResume): the
        // pager creates the other tabs after it, and the last one created would take the bar.
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is cleared first so each tab's inflate replaces the items rather than adding
        // duplicates to those already present.
        menu.clear()
        inflater.inflate(R.menu.setting_menu, menu)
    }

    open fun getSearchHint(): String {
        return ""
    }

    open fun setDisplayStyle(isListDisplay: Boolean) {
    }

    fun setupFab(activityClass: Class<*>) {
        fabView = notesInflater.findViewById(R.id.fab)
        // A new note goes to the tab's category (all notes, -100, is none: the editor's default)
        fabView.setOnClickListener {
            // An editor that an update or a boot switched off (CommonBroadcastIntentReceiver: the
            // journal) gives way to the merged notes editor that it switched on
            val switchedOff = requireContext().packageManager.getComponentEnabledSetting(ComponentName(requireContext(), activityClass)) ==
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            val editor = if (switchedOff) MergedNotesActivity::class.java else activityClass
            // For example, with categoryId 5 the editor receives category_id=5, and with -100 it
            // receives no extra.
            startActivity(Intent(requireContext(), editor).apply { if (categoryId != -100L) putExtra("category_id", categoryId) })
        }
    }

    fun setupRecyclerView() {
        noteRecyclerView = notesInflater.findViewById(R.id.note_grid)
        // Only bottom padding from the window insets is requested for the list.
        setupDisplayInsets(noteRecyclerView, paddingBottom = true)
        notesAdapter = NoteAdapter(this)
        noteRecyclerView.setAdapter(notesAdapter)
        // Both layout managers and both decorations are created once, and updateLayoutManager
        // swaps between them.
        gridLayoutManager = NoteStaggeredGridLayoutManager()
        gridItemDecoration = context?.let {
            val dividerSize = dimensionOf(it, R.dimen.dp_7).toInt()
            // The lambda reads isListDisplay on each call, so the grid decoration follows the
            // current mode instead of the mode at creation.
            val decoration = GridItemDecoration(dividerSize, dividerSize, dividerSize, dividerSize) { isListDisplay }
            context?.let { current ->
                decoration.setLayoutDirection(layoutDirectionOf(current))
            }
            decoration.attachTo(noteRecyclerView)
            decoration
        }!!
        listLayoutManager = LinearLayoutManager(context?.applicationContext)
        listItemDecoration = context?.let {
            val dividerSize = dimensionOf(it, R.dimen.dp_7).toInt()
            val decoration = ListItemDecoration(dividerSize, dividerSize, dividerSize, dividerSize)
            context?.let { current ->
                decoration.setLayoutDirection(layoutDirectionOf(current))
            }
            decoration
        }!!
        // This call depends on both decorations and both managers having been assigned above.
        updateLayoutManager()
    }

    fun setupAppBar() {
        appBarLayout = notesInflater.findViewById(R.id.appbar_layout)
        collapsingToolbarLayout = notesInflater.findViewById(R.id.collapsing_toolbar)
        // It needs a context whose activity findActivity can reach; otherwise the !! throws.
        setScrimForWindow(context?.let { findActivity(it) }?.isInMultiWindowMode!!)
        val behavior = AppBarLayout.Behavior()
        behavior.setDragCallback(NoteAppBarListener())
        val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = behavior
    }

    override fun onMultiWindowModeChanged(hasFocus: Boolean) {
        // The parameter carries the multi-window state. When the tab has had a change and has no
        // headers, true hides the empty view and false shows it.
        setScrimForWindow(hasFocus)
        if (noteHeaders.size <= 0 && noteChanged) {
            emptyView.visibility = if (hasFocus) View.GONE else View.VISIBLE
        }
    }

    fun setScrimForWindow(isSplitMode: Boolean) {
        // In split mode the scrim is 0, which is transparent. Otherwise the settings scrim color
        // is forced to alpha 255. Without a context the result is null and nothing is set.
        val scrimColor =
            if (isSplitMode) 0 else context?.getColor(R.color.color_settings_scrim)
                ?.let { withAlpha(it, 255) }
        scrimColor?.let {
            // The guard is there because a multi-window change can arrive before setupAppBar has
            // assigned the layout.
            if (::collapsingToolbarLayout.isInitialized) {
                collapsingToolbarLayout.setContentScrimColor(it)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                // The search screen receives the current category, layout mode, note type name and
                // hint, and setPackage limits the intent to this app.
                val intent =
                    Intent("com.motorola.stylus.note.search")
                        .putExtra("category_id", categoryId)
                        .putExtra("is_list", isListDisplay)
                        .putExtra("notes_type_name", noteType.name)
                        .putExtra("search_hint", getSearchHint()).setPackage(context?.packageName)
                startActivitiesSafely(context, null, true, intent)
            }
            R.id.display_style -> {
                // For example, from grid (false) it flips to true. The item then shows
                // ic_view_list with menu_display_grid, which offers the way back.
                isListDisplay = !isListDisplay
                if (isListDisplay) {
                    item.setIcon(R.drawable.ic_view_list)
                    item.setTitle(R.string.menu_display_grid)
                } else {
                    item.setIcon(R.drawable.ic_view_module)
                    item.setTitle(R.string.menu_display_list)
                }
                setDisplayStyle(isListDisplay)
                // The new decoration and manager apply at once, and setDisplayStyle has already
                // let the subclass react.
                updateLayoutManager()
            }
            R.id.menu_tutorial -> activity?.run {
                val pageBuild = createPageBuild(this)
                val intent = Intent(this as Context, TutorialActivity::class.java)
                intent.putExtra("PAGE_BUILD", pageBuild)
                if (findActivity(this) == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                if (findActivity(this) == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
            }

            R.id.menu_settings -> {
                startActivitiesSafely(
                    activity, null, true,
                    Intent("com.motorola.stylus.NOTE_SETTING").setPackage(
                        activity?.packageName
                    )
                )
            }
        }
        // Returning true consumes every item, including ids not matched above.
        return true
    }

    fun updateLayoutManager() {
        // Both decorations are removed before one is added, so repeated calls never stack them and
        // the previous mode's decoration is gone.
        noteRecyclerView.removeItemDecoration(listItemDecoration)
        noteRecyclerView.removeItemDecoration(gridItemDecoration)
        if (isListDisplay) {
            noteRecyclerView.addItemDecoration(listItemDecoration)
            noteRecyclerView.setLayoutManager(listLayoutManager)
        } else {
            noteRecyclerView.addItemDecoration(gridItemDecoration)
            noteRecyclerView.setLayoutManager(gridLayoutManager)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val displayMenu = menu.findItem(R.id.display_style)
        // The style toggle appears only on the journal tab and only when it has notes; search
        // likewise needs at least one header.
        displayMenu?.isVisible = noteHeaders.isNotEmpty() && isJournal()
        displayMenu?.setIcon(
            if (isListDisplay) R.drawable.ic_view_list else R.drawable.ic_view_module
        )
        displayMenu?.setTitle(if (isListDisplay) R.string.menu_display_grid else R.string.menu_display_list)
        menu.findItem(R.id.action_search)?.isVisible = noteHeaders.isNotEmpty()
        menu.findItem(R.id.menu_tutorial)?.isVisible = true
        menu.findItem(R.id.menu_settings)?.isVisible = true
    }

    open fun isJournal(): Boolean {
        return this is JournalFragment
    }

    open fun updateEmptyState() = onViewCreated()

    override fun onResume() {
        // The action bar is set only when the hosting activity is an AppCompatActivity.
        if (context?.let { findActivity(it) } is AppCompatActivity) {
            (findActivity(requireContext()) as AppCompatActivity).setSupportActionBar(toolbar)
        }
        if (actionModePending) {
            actionMode?.finish()
            actionModePending = false
        }
        // Notes shared meanwhile (MultiplexReceiver kinds 5-8) are listed again
        if (needsRefresh) {
            needsRefresh = false
            reloadNotes()
        }
        super.onResume()
    }

    override fun onDestroy() {
        SettingsPrefs.prefs.unregisterOnSharedPreferenceChangeListener(prefChangeListener)
        super.onDestroy()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only regained focus ends the pending mode; losing focus leaves it pending.
        if (actionModePending && hasFocus) {
            actionMode?.finish()
            actionModePending = false
        }
    }

    fun onDataChanged(isNoteChanged: Boolean) {
        if (isNoteChanged) {
            // A false argument never resets noteChanged.
            noteChanged = isNoteChanged
        }
        Log.d("BaseFragment", "onDataChanged:isNoteChanged: $isNoteChanged, currentCategoryId is $categoryId")
        // The changed argument is inverted. For example, onDataChanged(true) calls
        // refreshList(true, false, …) and onDataChanged(false) calls refreshList(true, true, …).
        // updateEmptyState runs as the callback, and it runs again below when the fragment is
        // added.
        refreshList(true, !isNoteChanged) { updateEmptyState() }
        // The isAdded check matters because requireContext throws once the fragment is detached.
        if (isAdded) {
            findActivity(requireContext())?.invalidateOptionsMenu()
            updateEmptyState()
        }
    }

    fun setupDisplayInsets(
        view: View,
        paddingTop: Boolean = false,
        paddingRight: Boolean = false,
        paddingLeft: Boolean = false,
        paddingBottom: Boolean = false
    ) {
        applyInsetsPadding(
            view,
            paddingTop,
            paddingLeft,
            paddingRight,
            paddingBottom
        )
    }

    /** Flips the selection at [position]; navigation and the fab are hidden while anything is selected. */
    fun toggleSelection(position: Int) {
        // An out-of-range position is logged and ignored, and no view state changes.
        if (position < 0 || position >= selection.size()) {
            Log.e("BaseFragment", "Invalid position: $position", null)
            return
        }
        selection.flip(position)
        // When the last selected item is cleared, the action mode ends, and bottom navigation,
        // pager swiping and the add button return.
        if (selection.isEmpty) {
            actionMode?.finish()
            bottomNavigation.visibility = View.VISIBLE
            viewPager.isUserInputEnabled = true
            fabView.visibility = View.VISIBLE
            return
        }
        // The title is the selected count in locale number format; with bits 0, 2 and 5 set it
        // reads "3".
        actionMode?.title = NumberFormat.getNumberInstance().format(selection.cardinality())
        bottomNavigation.visibility = View.GONE
        viewPager.isUserInputEnabled = false
        fabView.visibility = View.GONE
    }

    fun setNestedScrollEnabled(enabled: Boolean, delay: Long = 0L) {
        ViewCompat.setNestedScrollingEnabled(noteRecyclerView, enabled)
        // The app bar expands when scrolling is enabled and collapses when it is disabled, after
        // the given delay.
        postWithDelay(appBarLayout, delay) { appBarLayout.setExpanded(enabled, true) }
    }

    /** Restores the saved layout state when the list is attached again. */
    class NoteStaggeredGridLayoutManager() : StaggeredGridLayoutManager(2, VERTICAL) {
        /**
         * Despite its name, this field holds the grid's saved layout state from its last detach.
         */
        var scrollListener: StaggeredGridLayoutManager.SavedState? = null
        override fun onAttachedToWindow(view: RecyclerView) {
            scrollListener?.let {
                onRestoreInstanceState(it)
            }
        }

        override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
            // The state is saved before super detaches, so reattaching the same manager restores
            // the scroll position.
            scrollListener = onSaveInstanceState() as StaggeredGridLayoutManager.SavedState?
            super.onDetachedFromWindow(view, recycler)
        }
    }

    fun findFirstNoteHeader(allNoteHeaders: List<Note.Header>, func: (Note.Header) -> Unit) {
        // The callback runs only for the first header whose category differs from the current one;
        // it does not run for an empty list or when every header matches.
        allNoteHeaders.firstOrNull { it.categoryId != categoryId }?.let{
            func(it)
        }
    }
    companion object{
        const val DEFAULT_FLAGS = 0
    }
}

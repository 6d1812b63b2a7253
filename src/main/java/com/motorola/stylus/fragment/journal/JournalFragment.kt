/*
 * Shows only journal notes in the note manager, keeping the base fragment's shared header list and
 * selection bits in step with the repository. onCreate fixes the category, note type and grid/list
 * choice, then calls reloadNotes. onCreateView inflates the layout, runs the base setup steps, and
 * registers the share broadcast receiver paired with an UnregisterTask. It then shows the loading
 * view, launches NotesLoadCoroutine and builds the menu helper and toolbar spinner that
 * updateEmptyState writes into. refreshList rebuilds the filtered list, diffs it against a
 * snapshot of the current one and pushes the result to the adapter.
 */
package com.motorola.stylus.fragment.journal

import android.annotation.SuppressLint
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ai.helper.CoroutineBuilders
import app.notes.NotesLoadCoroutine
import app.receiver.MultiplexReceiver
import app.settings.UnregisterTask
import eldavan.EldaVan
import eldavan.NoteManagerMenuHelper
import com.motorola.stylus.R
import com.motorola.stylus.fragment.BaseFragment
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.text.JournalNoteActivity
import com.motorola.stylus.view.LottieAnimationViewExt
import androidx.core.view.ViewCompat
import ext.findActivity
import coroutines.CoroutineLauncher
import listener.MultiplexCallback
import notes.NoteDiffCallback
import notes.NoteListData
import androidx.recyclerview.widget.DiffUtil
import java.util.BitSet

class JournalFragment : BaseFragment() {
    /**
     * Sets empty-view visibility from the header count, fills the collapsing title and empty-state
     * text, then schedules a second check. Uses collapsingToolBarSpinner, a lateinit assigned at
     * the end of onCreateView, so a call before that throws.
     */
    override fun updateEmptyState() {
        noNoteLayout = rootView.findViewById<View>(R.id.no_note_layout) as LinearLayout
        // Throws if the fragment has no context or no activity is found for it.
        val isInMultiWindowMode = context?.let { findActivity(it) }?.isInMultiWindowMode!!
        val noteHeaders = noteHeaders
        // In multi-window mode visibility is left as it was; otherwise it is 0 (VISIBLE) only when
        // there are no headers and showEmptyState is set, else 8 (GONE).
        if (!isInMultiWindowMode) {
            emptyView().visibility = if (noteHeaders.size <= 0 && showEmptyState) 0 else 8
        }
        ViewCompat.setNestedScrollingEnabled(recyclerView(), noteHeaders.isNotEmpty())
        val noteText = emptyView().findViewById<TextView>(R.id.no_note_text)
        val noView = emptyView().findViewById<LottieAnimationViewExt>(R.id.no_note)
        // The all-notes string is used only for categoryId -100L with a visible empty view; with
        // the -97L set in onCreate the category lookup is used, and a null name leaves the title
        // text unchanged.
        val categoryName = if (categoryId == -100L && emptyView().visibility == 0) {
            (findActivity(requireContext()))!!.getString(R.string.menu_all_notes)
        } else {
            categoryLazy.value.getCategory(categoryId)?.getDisplayName(requireContext(), false)
        }
        toolbar().title = ""
        categoryName?.let { (collapsingToolBarSpinner.titleView.value as TextView).text = it }
        collapsingToolBarSpinner.applyCollapseProgress()
        if (categoryId == -100L) noteText.setText(R.string.tutorial_no_note) else noteText.setText(
            R.string.tutorial_no_note_in_category
        )
        noView.playIfAnimationsEnabled(requireContext())

        // The item count is used as a delay in milliseconds; for example, 12 items hide the empty
        // view after 12 ms; an empty list keeps it.
        val animDuration = recyclerView().adapter?.let {
            it.getItemCount()
        } ?: 0
        recyclerView().postDelayed({ if (noteHeaders.isNotEmpty()) emptyView().visibility = 8 }, animDuration.toLong())
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun refreshList(reload: Boolean, fullRefresh: Boolean, animCallback: (() -> Unit)?) {
        val noteHeaders = noteHeaders
        // The clone keeps the old side of the diff fixed even when bitSet is replaced or changed
        // below.
        val notesListData = NoteListData(noteHeaders, bitSet.clone() as BitSet)
        animCallback?.invoke()
        var createFilteredNotesList = createFilteredNotesList()
        if (!reload) {
            createFilteredNotesList = noteHeaders
        }

        // Flags are reset when the count changes: 6 old headers and 4 filtered give a new, empty
        // BitSet sized 4; equal counts keep the same BitSet, so selections stay on the same
        // positions.
        val newFlags = if (noteHeaders.size != createFilteredNotesList.size) BitSet(
            createFilteredNotesList.size
        ) else bitSet
        bitSet = newFlags

        val newDataList = NoteListData(createFilteredNotesList, newFlags)
        val builder = NoteDiffCallback(notesListData, newDataList, reload)
        // Computed while noteHeaders still holds the previous entries, before it is cleared and
        // refilled.
        val makeDiffCallback = DiffUtil.calculateDiff(builder)

        if (reload) {
            noteHeaders.clear()
            noteHeaders.addAll(createFilteredNotesList)
        }

        // A full refresh rebinds every row and discards the computed diff.
        if (fullRefresh) {
            adapter().notifyDataSetChanged()
        } else {
            makeDiffCallback.dispatchUpdatesTo(adapter())
        }
    }

    /**
     * Creates a filtered list of note headers based on the specified criteria
     */
    private fun createFilteredNotesList(): ArrayList<Note.Header> {
        // Keeps only JOURNALNOTE headers of categoryId, in repository order; the cast throws
        // unless noteRepository() returns a NoteRepositoryImpl.
        val filteredNotes = ArrayList<Note.Header>()
        val repo = noteRepository() as NoteRepositoryImpl

        repo.getHeadersByCategory(categoryId)
            .filter {
                 it.type == NoteType.JOURNALNOTE
            }.forEach {
                filteredNotes.add(it)
            }

        return filteredNotes
    }

    override fun getSearchHint(): String {
        // requireContext throws when the fragment is detached, and the !! throws if no activity is
        // found.
        return findActivity(
            requireContext()
        )!!
            .getString(R.string.search_hint)
    }

    override fun setDisplayStyle(isGridDisplay: Boolean) {
        // Writes 1 for grid and DEFAULT_VALUE for list under the key onCreate reads; apply() saves
        // asynchronously.
        requireContext().applicationContext?.let {
            val prefs = it.getSharedPreferences("display_style", 0).edit()
            prefs.putInt("display_style_type", if (isGridDisplay) 1 else DEFAULT_VALUE)
            prefs.apply()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -97L is the category passed to getHeadersByCategory when the list is filtered.
        categoryId = -97L
        // A missing stored value defaults to 1 here, so the first start shows a grid; a null
        // applicationContext gives false.
        isGridDisplay = requireContext().applicationContext?.let {
            val prefs = it.getSharedPreferences("display_style", 0)
            prefs.getInt(
                "display_style_type",
                1
            ) == 1
        } == true
        noteType = NoteType.JOURNALNOTE
        reloadNotes()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.layout_category_fragment, container, false)
        setupViews()
        setupObservers()
        setupAdapter(JournalNoteActivity::class.java)
        setupListeners()
        val shareUnSettings = MultiplexReceiver(7, this)
        arrayOf("moto.note.share.notes").let {
            val filter = IntentFilter()
            val actions = it
            for (action in actions) {
                filter.addAction(
                    action
                )
            }
            requireContext().apply {
                // The permission string restricts delivery to senders that hold it; the null
                // scheduler runs the receiver on the main thread.
                registerReceiver(shareUnSettings, filter, "com.motorola.stylus.ONLY_MOTO_NOTE", null, 2)
                CoroutineBuilders.bindToLifecycle(
                    this@JournalFragment,
                    UnregisterTask(0, this, shareUnSettings)
                )
            }
        }

        // The loading view is made visible before the load coroutine is launched.
        loadingView = rootView.findViewById<View>(R.id.loading_layout)!!.apply {
            visibility = View.VISIBLE
        }
        CoroutineLauncher.launch(
            NotesLoadCoroutine(this@JournalFragment, null)
        )

        // Throws ClassCastException unless the host activity is a NoteManagerActivity.
        val noteManagerActivity = activity as NoteManagerActivity
        noteManagerMenuHelper = NoteManagerMenuHelper(
            noteManagerActivity,
            MultiplexCallback(11, this)
        )
        collapsingToolBarSpinner =
            EldaVan(noteManagerActivity, rootView, noteManagerMenuHelper)
        return rootView
    }

    companion object {
        /**
         * Value stored for list display.
         */
        const val DEFAULT_VALUE: Int =  0
    }

    lateinit var loadingView: View
    lateinit var subtitleView: TextView
    lateinit var noteManagerMenuHelper: NoteManagerMenuHelper
    lateinit var collapsingToolBarSpinner: EldaVan
}

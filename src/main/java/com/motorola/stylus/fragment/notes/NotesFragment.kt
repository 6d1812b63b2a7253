/*
 * Lists notes of every type except checklists, unlimited canvases and journal notes, and also
 * drops drawings when support_v6_p1_features is false. onCreate sets the all-notes category and
 * note type and reads the display style, then calls reloadNotes. onCreateView picks the editor
 * class from the same feature flag, registers the share receiver, shows the loading view and
 * launches NotesLoadCoroutine. It then creates the toolbar spinner and gives it the activity's
 * current group. refreshList diffs a snapshot of the shared header list against a newly filtered
 * list and applies the result to the adapter.
 */
package com.motorola.stylus.fragment.notes

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ai.helper.CoroutineBuilders
import app.notes.NotesLoadCoroutine
import app.receiver.MultiplexReceiver
import app.settings.UnregisterTask
import eldavan.EldaVan
import eldavan.NoteManagerMenuHelper
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.fragment.BaseFragment
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.text.TextNoteActivity
import com.motorola.stylus.view.LottieAnimationViewExt
import androidx.core.view.ViewCompat
import ext.findActivity
import coroutines.CoroutineLauncher
import listener.MultiplexCallback
import notes.NoteDiffCallback
import notes.NoteListData
import androidx.recyclerview.widget.DiffUtil
import java.util.BitSet

class NotesFragment : BaseFragment() {
    /**
     * Shows the empty view only for an empty list, titles the toolbar and picks the empty message,
     * then rechecks after a delay. collapsingToolBarSpinner must already exist, so this only works
     * once onCreateView has returned.
     */
    override fun updateEmptyState() {
        noNoteLayout = rootView.findViewById(R.id.no_note_layout)
        // Both !! paths throw: no context, or no activity found for it.
        val isInMultiWindowMode = context?.let { findActivity(it) }?.isInMultiWindowMode!!
        val noteHeaders = noteHeaders
        if (!isInMultiWindowMode) {
            // Multi-window mode skips this assignment, leaving the previous visibility in place.
            emptyView().visibility = if (noteHeaders.size <= 0 && showEmptyState) 0 else 8
        }
        ViewCompat.setNestedScrollingEnabled(recyclerView(), noteHeaders.isNotEmpty())
        val noteText = emptyView().findViewById<TextView>(R.id.no_note_text)
        val noView = emptyView().findViewById<LottieAnimationViewExt>(R.id.no_note)
        // With the -100L from onCreate and a visible empty view, the title is the all-notes
        // string; once headers exist, or for any other category, the category lookup supplies it,
        // and a null result keeps the old title.
        val categoryName = if (categoryId == -100L && emptyView().visibility == 0) {
            (findActivity(requireContext()))!!.getString(R.string.menu_all_notes)
        } else {
            categoryLazy.value.getCategory(categoryId)?.getDisplayName(requireContext(), false)
        }
        toolbar().title = ""
        categoryName?.let { (collapsingToolBarSpinner.titleView.value as TextView).text = it }
        collapsingToolBarSpinner.applyCollapseProgress()
        // -100L selects the general no-note message; any other category gets the in-category
        // message.
        if (categoryId == -100L) noteText.setText(R.string.tutorial_no_note) else noteText.setText(
            R.string.tutorial_no_note_in_category
        )
        noView.playIfAnimationsEnabled(requireContext())

        // The adapter item count is reused as a delay in milliseconds; for example, 30 items hide
        // the empty view after 30 ms; an empty list keeps it.
        val animDuration = recyclerView().adapter?.let {
            it.getItemCount()
        } ?: 0
        recyclerView().postDelayed({ if (noteHeaders.isNotEmpty()) emptyView().visibility = 8 }, animDuration.toLong())
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun refreshList(reload: Boolean, fullRefresh: Boolean, animCallback: (() -> Unit)?) {
        val noteHeaders = noteHeaders
        // A copy of the flags is taken so that later changes to bitSet do not reach the old side
        // of the diff.
        val notesListData = NoteListData(noteHeaders, bitSet.clone() as BitSet)
        animCallback?.invoke()
        var createFilteredNotesList = createFilteredNotesList()
        if (!reload) {
            createFilteredNotesList = noteHeaders
        }

        // If 10 headers become 7, a new empty BitSet(7) drops all selections; if both are 10, the
        // existing BitSet is kept as is.
        val newFlags = if (noteHeaders.size != createFilteredNotesList.size) BitSet(
            createFilteredNotesList.size
        ) else bitSet
        bitSet = newFlags

        val newDataList = NoteListData(createFilteredNotesList, newFlags)
        val builder = NoteDiffCallback(notesListData, newDataList, reload)
        // The diff is taken before noteHeaders is cleared, so it still compares against the old
        // contents.
        val makeDiffCallback = DiffUtil.calculateDiff(builder)

        if (reload) {
            noteHeaders.clear()
            noteHeaders.addAll(createFilteredNotesList)
        }

        // notifyDataSetChanged redraws everything and skips the diff's item animations.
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
        // The same repository headers for categoryId are kept in order; the cast throws unless
        // noteRepository() returns a NoteRepositoryImpl.
        val filteredNotes = ArrayList<Note.Header>()
        val repo = noteRepository() as NoteRepositoryImpl

        repo.getHeadersByCategory(categoryId)
            .filter {
                // The flag is read once per header; when it is true, drawings stay in the list,
                // and when it is false they are removed as well.
                if (appContext.resources.getBoolean(R.bool.support_v6_p1_features)
                ) {
                    it.type != NoteType.CHECKLIST &&
                        it.type != NoteType.UNLIMITEDCANVAS && it.type != NoteType.JOURNALNOTE
                } else {
                    it.type != NoteType.CHECKLIST && it.type != NoteType.UNLIMITEDCANVAS &&
                        it.type != NoteType.DRAW && it.type != NoteType.JOURNALNOTE
                }
            }.forEach {
                filteredNotes.add(it)
            }

        return filteredNotes
    }

    override fun getSearchHint(): String {
        return findActivity(
            requireContext()
        )!!
            .getString(R.string.search_hint)
    }

    override fun setDisplayStyle(isGridDisplay: Boolean) {
        // Shares its preferences key with JournalFragment, so a style chosen in either fragment is
        // read by both onCreate methods.
        requireContext().applicationContext?.let {
            val prefs = it.getSharedPreferences("display_style", 0).edit()
            prefs.putInt("display_style_type", if (isGridDisplay) 1 else DEFAULT_VALUE)
            prefs.apply()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -100L is the value updateEmptyState treats as the all-notes category.
        categoryId = -100L
        // Unlike JournalFragment, a missing stored value falls back to DEFAULT_VALUE, so the first
        // start shows a list; a null applicationContext also gives false.
        isGridDisplay = requireContext().applicationContext?.let {
            val prefs = it.getSharedPreferences("display_style", 0)
            prefs.getInt(
                "display_style_type",
                DEFAULT_VALUE
            ) == 1
        } == true
        noteType = NoteType.ALLNOTES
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
        // The editor follows the same feature flag as the filter: MergedNotesActivity when it is
        // true, TextNoteActivity otherwise.
        setupAdapter(
            if (appContext.resources.getBoolean(R.bool.support_v6_p1_features)
            ) {
                MergedNotesActivity::class.java
            } else {
                TextNoteActivity::class.java
            }
        )
        setupListeners()
        val shareUnSettings = MultiplexReceiver(8, this)

        arrayOf("moto.note.share.notes").let {
            val filter = IntentFilter()
            val actions = it
            for (action in actions) {
                filter.addAction(
                    action
                )
            }
            requireContext().apply {
                // Only senders holding the given permission can deliver this broadcast; the
                // receiver is paired with an UnregisterTask bound to this fragment's lifecycle.
                registerReceiver(shareUnSettings, filter, "com.motorola.stylus.ONLY_MOTO_NOTE", null, 2)
                CoroutineBuilders.bindToLifecycle(
                    this@NotesFragment,
                    UnregisterTask(0, this, shareUnSettings)
                )
            }
        }

        // The !! throws if the layout has no loading_layout view.
        loadingView = rootView.findViewById<View>(R.id.loading_layout)!!.apply {
            visibility = View.VISIBLE
        }
        CoroutineLauncher.launch(
            NotesLoadCoroutine(this@NotesFragment, null)
        )

        // Throws ClassCastException if the host activity is not a NoteManagerActivity.
        val noteManagerActivity = activity as NoteManagerActivity
        noteManagerMenuHelper = NoteManagerMenuHelper(
            noteManagerActivity,
            MultiplexCallback(12, this)
        )
        collapsingToolBarSpinner =
            EldaVan(noteManagerActivity, rootView, noteManagerMenuHelper)
        // The category that SelectedNoteApplier made current before these views existed (a new
        // start) is listed and marked in the drop-down, as a pick in the drop-down does
        currentCategoryId = noteManagerActivity.currentGroupId
        // This needs the spinner created above; setting it before that line would hit the
        // uninitialized lateinit.
        collapsingToolBarSpinner.categoryId = currentCategoryId
        return rootView
    }

    /**
     * Always true here, whereas JournalFragment leaves the base behaviour in place.
     */
    override fun isCategoryFilterEnabled(): Boolean {
        return true
    }

    companion object {
        const val DEFAULT_VALUE: Int =  0
    }

    lateinit var loadingView: View
    lateinit var subtitleView: TextView
    lateinit var noteManagerMenuHelper: NoteManagerMenuHelper
    lateinit var collapsingToolBarSpinner: EldaVan
}

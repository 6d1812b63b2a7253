/*
 * Lists checklist notes. onCreate fixes the category, enables the drawer, sets the CHECKLIST note
 * type and starts a reload. onCreateView builds the views, points the floating button at
 * ChecklistNoteActivity, registers a receiver that reloads on share broadcasts, and launches
 * UpgradeTipLoader.load in a coroutine. refreshNotes reads all headers of one repository category,
 * keeps only checklists, and diffs them against the notes list and selection BitSet held by
 * BaseFragment before dispatching the result to the adapter.
 */
package com.motorola.stylus.fragment.checklists

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.checklists.UpgradeTipLoader
import com.motorola.stylus.R
import com.motorola.stylus.fragment.BaseFragment
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.checklist.ChecklistNoteActivity
import com.motorola.stylus.view.LottieAnimationViewExt
import coroutines.CoroutineLauncher
import ext.findActivity
import app.ai.helper.CoroutineBuilders
import notes.NoteDiffCallback
import notes.NoteListData
import androidx.core.view.ViewCompat
import java.util.BitSet

class CheckListsFragment : BaseFragment() {

    @JvmField
    var noNoteText: TextView? = null
    lateinit var loadingLayout: View
    lateinit var loadingText: TextView

    override fun getSearchHint(): String {
        // Throws through the !! if the context leads to no activity.
        val context = findActivity(requireContext())!!
        return context.getString(R.string.checklist_search_hint)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        categoryId = -98L
        drawerEnabled = true

        noteType = NoteType.CHECKLIST
        // Called after categoryId, drawerEnabled and noteType are set, so the reload sees the
        // checklist values.
        reloadNotes()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.layout_no_category_fragment, container, false)
        initViews()
        initRecycler()
        setupFab(ChecklistNoteActivity::class.java)
        setupSearch()

        // Each matching broadcast reloads the notes. The receiver lives until the fragment is
        // destroyed, when doOnDestroy unregisters it from the same context.
        val filter = IntentFilter()
        filter.addAction("moto.note.share.notes")
        val receiverContext = requireContext()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                reloadNotes()
            }
        }
        // Only senders holding the app's own permission can reach this receiver.
        receiverContext.registerReceiver(
            receiver,
            filter,
            "com.motorola.stylus.ONLY_MOTO_NOTE",
            null,
            Context.RECEIVER_EXPORTED
        )
        CoroutineBuilders.doOnDestroy(this) { receiverContext.unregisterReceiver(receiver) }
        loadingLayout = rootView.findViewById<View>(R.id.loading_layout)!!.apply { visibility = View.VISIBLE }
        // The loading layout is already visible when UpgradeTipLoader starts loading in its
        // coroutine.
        CoroutineLauncher.launch { UpgradeTipLoader(this@CheckListsFragment).load() }
        return rootView
    }

    override fun onViewCreated() {
        val emptyLayout: View = rootView.findViewById(R.id.no_note_layout)
        noNoteLayout = emptyLayout as LinearLayout

        // The empty state is updated only outside multi-window mode, and it is shown only for an
        // empty list with showEmpty set.
        val inMultiWindowMode = context?.let { findActivity(it) }?.isInMultiWindowMode!!
        if (!inMultiWindowMode) {
            noNoteLayout.visibility = if (notes.isEmpty() && showEmpty) View.VISIBLE else View.GONE
        }
        val hasNotes = notes.isNotEmpty()
        ViewCompat.setNestedScrollingEnabled(recyclerView(), hasNotes)
        val emptyText = noNoteLayout.findViewById<TextView>(R.id.no_note_text)
        val noteImage = noNoteLayout.findViewById<LottieAnimationViewExt>(R.id.no_note)

        actionBarHost().setTitle(findActivity(requireContext())!!.getString(R.string.tab_item_checklists))
        emptyText.setText(R.string.tutorial_no_checklists)
        noteImage.playIfAnimationsEnabled(requireContext())
        // The delay in milliseconds is the item count: 7 checklists give 7 ms, and no adapter
        // gives 0.
        recyclerView().postDelayed({
            view?.sendAccessibilityEvent(0)
            view?.sendAccessibilityEvent(8)
        }, (adapter()?.itemCount ?: 0).toLong())
    }

    override fun refreshNotes(reload: Boolean, animate: Boolean, beforeDiff: (() -> Unit)?) {
        // The selection is cloned so the old side of the diff keeps it even if beforeDiff or later
        // steps change or replace the BitSet.
        val noteListData = NoteListData(notes, selectedNotesBitSet.clone() as BitSet)
        beforeDiff?.invoke()
        val headers = (getNoteRepository() as NoteRepositoryImpl).getHeadersByCategory(-100L)
        val filteredHeaders = headers.filter {
            it.type == NoteType.CHECKLIST
        }
        var newNotes: MutableList<Note.Header> = ArrayList()
        newNotes.addAll(filteredHeaders)
        // With reload false, both sides of the diff use the same notes list, so the freshly read
        // headers are ignored.
        if (!reload) {
            newNotes = notes
        }
        // The selection resets to an empty BitSet of the new size whenever the count changes, for
        // example 6 checklists becoming 7.
        val newSelectedNotesBitSet = if (notes.size != newNotes.size) BitSet(
            newNotes.size
        ) else selectedNotesBitSet
        selectedNotesBitSet = newSelectedNotesBitSet
        val calculateDiff = DiffUtil.calculateDiff(
            NoteDiffCallback(
                noteListData, NoteListData(
                    newNotes,
                    newSelectedNotesBitSet
                ), reload
            )
        )
        // This step must follow calculateDiff, since the old NoteListData holds this very list and
        // would otherwise be emptied before the comparison.
        if (reload) {
            notes.clear()
            notes.addAll(
                (newNotes.filter {
                    it.type == NoteType.CHECKLIST
                }))
        }
        calculateDiff.dispatchUpdatesTo(adapter())
    }

    override fun setDrawerEnabled(enabled: Boolean) {
        // Ignores the argument and keeps the drawer enabled.
        drawerEnabled = true
    }

    companion object {
        const val DEFAULT_RECYCLER_PADDING = 0
    }
}

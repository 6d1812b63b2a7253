/*
 * Lists either canvas or drawing notes, depending on the support_v6_p1_features boolean resource.
 * When that flag is true, the type filter, the search hint, the title, the empty-state text and
 * the floating button's target all use the unlimited-canvas variants; otherwise they use the
 * drawing variants. onCreate fixes the category, the drawer state and the note type, then starts a
 * reload. onCreateView builds the views, registers a receiver that reloads on share broadcasts,
 * and launches the loading coroutine. refreshNotes rebuilds the list from the repository, diffs it
 * against the notes list and selection BitSet shared with BaseFragment, and dispatches the result
 * to the adapter.
 */
package com.motorola.stylus.fragment.canvases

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
import app.notes.NotesLoadCoroutine
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.UnlimitedCanvasActivity
import com.motorola.stylus.fragment.BaseFragment
import com.motorola.stylus.note.Note
import com.motorola.stylus.note.NoteRepositoryImpl
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.view.LottieAnimationViewExt
import coroutines.CoroutineLauncher
import ext.findActivity
import app.ai.helper.CoroutineBuilders
import notes.NoteDiffCallback
import notes.NoteListData
import androidx.core.view.ViewCompat
import java.util.BitSet

class CanvasesFragment : BaseFragment() {

    @JvmField
    var noNoteText: TextView? = null
    lateinit var loadingLayout: View

    override fun getSearchHint(): String {
        // The string is read through the activity found from the fragment's context; the !! throws
        // if no activity can be reached.
        val context = findActivity(requireContext())!!
        val hasUnlimitedCanvases =
            appContext.resources.getBoolean(R.bool.support_v6_p1_features)
        val hintRes = if (hasUnlimitedCanvases) {
            R.string.canvas_search_hint
        } else {
            R.string.drawings_search_hint
        }
        return context.getString(hintRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        categoryId = -99L
        drawerEnabled = false

        val hasUnlimitedCanvases =
            appContext.resources.getBoolean(R.bool.support_v6_p1_features)
        noteType = if (hasUnlimitedCanvases) {
            NoteType.UNLIMITEDCANVAS
        } else {
            NoteType.DRAW
        }

        // Runs only after categoryId, drawerEnabled and noteType are assigned, so anything the
        // reload reads from them already holds this fragment's values.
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

        val hasUnlimitedCanvases =
            appContext.resources.getBoolean(R.bool.support_v6_p1_features)
        val targetActivity = if (hasUnlimitedCanvases) {
            UnlimitedCanvasActivity::class.java
        } else {
            DrawNoteActivity::class.java
        }
        setupFab(targetActivity)
        setupSearch()

        // Every matching broadcast triggers a full reloadNotes. The doOnDestroy hook below
        // unregisters the receiver from the same context it was registered with, tying it to this
        // fragment's lifetime.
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
        // The loading layout is shown before the load coroutine starts; the !! throws if the
        // inflated layout has no loading_layout view.
        loadingLayout = rootView.findViewById<View>(R.id.loading_layout)!!.apply { visibility = View.VISIBLE }
        CoroutineLauncher.launch(NotesLoadCoroutine(this, null))
        return rootView
    }

    override fun onViewCreated() {
        val emptyLayout: View = rootView.findViewById(R.id.no_note_layout)
        noNoteLayout = emptyLayout as LinearLayout

        // In multi-window mode the empty-state visibility is left untouched. Otherwise it is
        // visible only when the list is empty and showEmpty is set. The !! throws if no activity
        // is reachable.
        val inMultiWindowMode = context?.let { findActivity(it) }?.isInMultiWindowMode!!
        if (!inMultiWindowMode) {
            noNoteLayout.visibility = if (notes.isEmpty() && showEmpty) View.VISIBLE else View.GONE
        }
        val hasNotes = notes.isNotEmpty()
        ViewCompat.setNestedScrollingEnabled(recyclerView(), hasNotes)
        val emptyText = noNoteLayout.findViewById<TextView>(R.id.no_note_text)
        val noteImage = noNoteLayout.findViewById<LottieAnimationViewExt>(R.id.no_note)

        val hasUnlimitedCanvases =
            appContext.resources.getBoolean(R.bool.support_v6_p1_features)
        actionBarHost().setTitle(findActivity(requireContext())!!.getString(
            if (hasUnlimitedCanvases) R.string.tab_item_canvases else R.string.tab_item_drawings
        ))
        emptyText.setText(
            if (hasUnlimitedCanvases) R.string.tutorial_no_canvases else R.string.tutorial_no_drawings
        )
        noteImage.playIfAnimationsEnabled(requireContext())
        // The delay in milliseconds equals the adapter's item count, or 0 without an adapter; with
        // 12 items both accessibility events fire 12 ms later.
        recyclerView().postDelayed({
            view?.sendAccessibilityEvent(0)
            view?.sendAccessibilityEvent(8)
        }, (adapter()?.itemCount ?: 0).toLong())
    }

    override fun refreshNotes(reload: Boolean, animate: Boolean, beforeDiff: (() -> Unit)?) {
        // Snapshots the old side of the diff with a cloned BitSet, so the old selection survives
        // if selectedNotesBitSet is later replaced or changed.
        val noteListData = NoteListData(notes, selectedNotesBitSet.clone() as BitSet)
        // beforeDiff runs after the snapshot, so any selection changes it makes appear only on the
        // new side.
        beforeDiff?.invoke()
        val hasUnlimitedCanvases =
            appContext.resources.getBoolean(R.bool.support_v6_p1_features)
        val headers = (getNoteRepository() as NoteRepositoryImpl).getHeadersByCategory(-100L)
        val filteredHeaders = headers.filter {
            if (hasUnlimitedCanvases) it.type == NoteType.UNLIMITEDCANVAS else it.type == NoteType.DRAW
        }
        var newNotes: MutableList<Note.Header> = ArrayList()
        newNotes.addAll(filteredHeaders)
        // Without reload, the new side is the current list object itself and the fetched headers
        // are dropped, so only the selection can differ in the diff.
        if (!reload) {
            newNotes = notes
        }
        // A size change discards the selection: 5 notes with 2 selected that reload into 4 notes
        // get a fresh, empty BitSet sized 4. Equal sizes keep the existing BitSet.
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
        // The list is replaced in place only after calculateDiff, because the old NoteListData
        // wraps this same notes list; clearing it earlier would empty the old side.
        if (reload) {
            notes.clear()
            notes.addAll(
                (newNotes.filter {
                    if (hasUnlimitedCanvases) it.type == NoteType.UNLIMITEDCANVAS else it.type == NoteType.DRAW
                }))
        }
        calculateDiff.dispatchUpdatesTo(adapter())
    }

    override fun setDrawerEnabled(enabled: Boolean) {
        // The argument is ignored, so the drawer stays disabled for this fragment.
        drawerEnabled = false
    }

    companion object {
        const val DEFAULT_RECYCLER_PADDING = 0
    }

}

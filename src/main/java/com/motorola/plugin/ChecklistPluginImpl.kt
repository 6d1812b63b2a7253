/*
 * Shows a plugin panel of checklist note previews in a two-column staggered grid and lets the user
 * start a new checklist. onCreate stores the plugin context, registers for data-set changes on the
 * checklist content URI and for connection status, wraps the channel and enables the orientation
 * listener. onViewCreated binds the views and asks the remote side to load all checklists. Data
 * arrives in onDataSetChanged, which keeps only checklist headers and their matching colors and
 * hands both to setupChecklists. That method toggles the preview and description frames and
 * rebuilds the adapters. onDestroy undoes the registration and disables the listener.
 */
package com.motorola.plugin

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.motorola.plugin.sdk.annotations.Requires
import com.motorola.plugin.sdk.channel.IDataSetChangedCallback
import com.motorola.plugin.sdk.channel.IRemoteChannel
import com.motorola.plugin.sdk.channel.IRemoteChannelConnectionStatusCallback
import com.motorola.plugins.ChecklistPlugin
import com.motorola.plugins.ViewTypePlugin
import com.motorola.plugins.ext.BaseViewTypePlugin
import com.motorola.stylus.R
import com.motorola.stylus.note.Note.Header
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.checklist.ChecklistAdapter
import com.motorola.stylus.note.checklist.ChecklistHost
import com.motorola.stylus.note.checklist.ChecklistNote
import com.motorola.stylus.note.checklist.ChecklistNoteActivity
import com.motorola.stylus.note.checklist.DataModel
import app.settings.LogTags
import pluginsupport.ChecklistCallback
import pluginsupport.ChecklistOrientationListener
import pluginsupport.LoadCallback
import notepreview.NotePreviewAdapter
import notepreview.NotePreviewDecorAdapter
import app.checklist.RemoteChannelWrapper
import remotecall.RemoteCommunication
import og.AppContainer

@Requires(
    target = ChecklistPlugin::class,
    version = 1,
)
/**
 * Serves as the plugin, the data-set and connection callback, the ChecklistHost and its own
 * DataModel (getDataModel returns this), so helpers built with this reach back into these methods.
 */
class ChecklistPluginImpl : BaseViewTypePlugin(), ChecklistPlugin, IDataSetChangedCallback,
    IRemoteChannelConnectionStatusCallback, ChecklistHost, DataModel {
    private lateinit var previewRecyclerView: RecyclerView
    private lateinit var descriptionFrame: ViewGroup
    private lateinit var previewFrame: ViewGroup
    private lateinit var addChecklistButton: View
    private lateinit var pluginRootView: View
    private lateinit var notesPreviewAdapter: NotePreviewAdapter
    private lateinit var notePreviewDecorAdapterWrapper: NotePreviewDecorAdapter
    private lateinit var myRemoteChannel: IRemoteChannel
    private lateinit var remoteCommunicationImpl: RemoteCommunication
    private lateinit var orientationEventListener: OrientationEventListener

    lateinit var myContext: Context

    override fun onCreate(
        hostContext: Context,
        pluginContext: Context,
        remoteChannel: IRemoteChannel
    ) {
        super.onCreate(hostContext, pluginContext, remoteChannel)
        myContext = pluginContext
        // The theme is applied right after the context is stored, before any later method reads
        // resources or creates views from it.
        myContext.setTheme(R.style.BaseNoteTheme)
        myRemoteChannel = remoteChannel
        // Needs myRemoteChannel, assigned on the line above; onDestroy unregisters with the same
        // URI.
        registerRemoteChannelRegistry(true)
        remoteCommunicationImpl = RemoteChannelWrapper(remoteChannel)
        // Assigns the lateinit listener, which must exist before the canDetectOrientation check
        // below reads it.
        addOrientationChangeListener()
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable()
        }
    }

    private fun addOrientationChangeListener() {
        orientationEventListener = ChecklistOrientationListener(this, myContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.layout_checklist_plugin, container, false)

    /**
     * contentRecyclerView is lateinit, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    override fun getRecyclerView(): RecyclerView = contentRecyclerView
    override fun getContextInstance(): Context = myContext
    /**
     * Returns a new empty list on every call, so anything a caller adds is not kept.
     */
    override fun getDataList(): MutableList<ChecklistNote.Todo> = mutableListOf()

    /**
     * Looked up from previewFrame's view tree, so it works only after initViews; it is null when
     * no owner is attached above that view.
     */
    override fun getLifecycleOwner(): LifecycleOwner? =
        previewFrame.findViewTreeLifecycleOwner()

    override fun getDataModel(): DataModel = this

    /**
     * Views are bound before the load request because the resulting data ends in setupChecklists,
     * which writes to these frames and the preview list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pluginRootView = view
        initViews(view)
        callLoadAllChecklists()
    }

    override fun onPluginHidden() {
        super.onPluginHidden()
        // On hide, the preview is returned to position 0 by scrolling it there.
        previewRecyclerView.scrollToPosition(0)
    }

    override fun onRequestRefresh(configChanged: Boolean, callback: ViewTypePlugin.OnRefreshCallback) {}

    override fun onDestroy() {
        registerRemoteChannelRegistry(false)
        // The isInitialized check keeps disable from throwing when the listener was never
        // assigned.
        if (::orientationEventListener.isInitialized) {
            orientationEventListener.disable()
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
    }

    /**
     * The bundle holds a header array and an int array of category colors that the code treats as
     * index-aligned with the headers. A missing key leaves its list empty, and null array entries
     * are skipped.
     */
    override fun onDataSetChanged(uris: List<Uri>, bundle: Bundle?) {
        var headers = mutableListOf<Header>()
        var categoryColors = mutableListOf<Int>()
        bundle?.getParcelableArray("key_checklist_note_data", Header::class.java)?.forEach { header ->
            header?.let { headers += it }
        }
        bundle?.getIntArray("key_checklist_note_category_color")?.forEach { categoryColor ->
            categoryColors += categoryColor
        }
        Log.d(LogTags.getTag(), "onDataSetChanged:headers=$headers, categoryColors=$categoryColors")
        var index = 0
        // Colors already removed shift the later ones down.
        var removedCount = 0
        // Removes the color paired with each non-checklist header. With types [checklist, other,
        // checklist] and colors [a, b, c], index 1 gives colorIndex 1 and removes b, leaving [a,
        // c]. With [other, other, checklist], both removals hit colorIndex 0, leaving [c]. If
        // there are fewer colors than headers, the range check skips the missing ones.
        headers.forEach { header ->
            if (header.type != NoteType.CHECKLIST) {
                val colorIndex = index - removedCount
                if (colorIndex in 0..categoryColors.lastIndex) {
                    categoryColors.removeAt(colorIndex)
                    removedCount++
                }
            }
            index++
        }
        // Checklist headers keep their original order, so they stay aligned with the filtered
        // colors.
        val noteList = mutableListOf<Header>()
        headers.forEach { header ->
            if (header.type == NoteType.CHECKLIST) {
                noteList += header
            }
        }
        setupChecklists(noteList, categoryColors)
    }

    override fun onRemoteChannelReconnected() {}

    @SuppressLint("NotifyDataSetChanged")
    private fun setPreviewData(
        headers: MutableList<Header>,
        categoryColors: MutableList<Int>
    ) {
        // The layout manager and adapter are reassigned on each call because setupChecklists
        // creates new adapter instances every time.
        previewRecyclerView.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            adapter = notePreviewDecorAdapterWrapper
        }
        // The inner adapter's lists are replaced in place, then both it and the decorating wrapper
        // are notified.
        notesPreviewAdapter.run {
            notes.clear()
            notes.addAll(headers)
            this.categoryColors.clear()
            this.categoryColors.addAll(categoryColors)
            notifyDataSetChanged()
        }
        notePreviewDecorAdapterWrapper.notifyDataSetChanged()
    }

    private lateinit var contentRecyclerView: RecyclerView

    private var currentContentHeader: Header? = null

    private fun callLoadAllChecklists() {
        // A full reload clears the header of the current content.
        if (currentContentHeader != null) {
            currentContentHeader = null
        }

        // Nothing is returned; any result reaches this class through a ChecklistCallback built
        // with this and 0.
        remoteCommunicationImpl.callLoadAllChecklists(ChecklistCallback(this, 0))
    }

    private fun setupChecklists(
        headers: MutableList<Header>,
        categoryColors: MutableList<Int>
    ) {
        // An empty list shows only the description frame, and any header shows only the preview
        // frame, so exactly one of the two is visible.
        val isChecklistEmpty = headers.isEmpty()
        showFrame(PREVIEW_FRAME, !isChecklistEmpty)
        showFrame(DESCRIPTION_FRAME, isChecklistEmpty)
        // A fresh adapter pair is built on every data change rather than reused.
        notesPreviewAdapter = NotePreviewAdapter(
            ChecklistCallback(this, 1),
            myContext
        )
        notePreviewDecorAdapterWrapper = NotePreviewDecorAdapter(notesPreviewAdapter)
        setPreviewData(headers, categoryColors)
    }

    /**
     * A frame id other than the three constants matches no branch and changes nothing.
     */
    private fun showFrame(frameId: Int, show: Boolean) {
        when (frameId) {
            DESCRIPTION_FRAME -> descriptionFrame.visibility = if (show) View.VISIBLE else View.GONE
            PREVIEW_FRAME -> previewFrame.visibility = if (show) View.VISIBLE else View.GONE
            ROOT_FRAME -> pluginRootView.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    private fun initViews(view: View) {
        previewRecyclerView = view.findViewById(R.id.checklistRV)
        descriptionFrame = view.findViewById(R.id.descriptionFrame)
        previewFrame = view.findViewById(R.id.previewFrame)
        addChecklistButton = view.findViewById(R.id.panelAddButton)
        addChecklistButton.setOnClickListener {
            onAddButtonClick(it)
        }
        previewFrame.background =
            context.getDrawable(R.drawable.checklist_panel_bg_rect)
        // The root view is made visible each time the views are bound.
        showFrame(ROOT_FRAME, true)
    }

    private fun onAddButtonClick(v: View?) {
        AppContainer.showToast(myContext, R.string.text_for_checklist_panel_toast)
        // The activity starts in a new task, on the display with id 0 through the options bundle,
        // after the toast is shown.
        val intent = Intent(myContext, ChecklistNoteActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val bundle = ActivityOptions.makeBasic().apply {
            launchDisplayId = 0
        }.toBundle()
        startActivity(intent, bundle)
    }

    /**
     * Register and unregister must use the same URI string for the pair to match.
     */
    private fun registerRemoteChannelRegistry(register: Boolean) {
        if (register) {
            myRemoteChannel.dataSetChangedRegistry.register(
                this,
                Uri.parse("content://com.motorola.stylus.checklist")
            )
            myRemoteChannel.subscribeConnectStatus(this)
        } else {
            myRemoteChannel.dataSetChangedRegistry.unregister(
                this,
                Uri.parse("content://com.motorola.stylus.checklist")
            )
            myRemoteChannel.unsubscribeConnectStatus(this)
        }
    }

    /**
     * Orientation 0 sets the top margin to 0 and the bottom margin to the dimension, and 1 swaps
     * them. Any other value returns before the layout params are touched. For example, a 24 px
     * dimension with orientation 1 gives top 24 and bottom 0.
     */
    fun updateMarginOnOrientationChange(orientation: Int) {
        val resources = myContext.resources
        val topMarginPixel = resources.getDimensionPixelSize(R.dimen.cli_checklist_vertical_margin)
        var marginTop: Int
        var marginBottom: Int
        when (orientation) {
            0 -> {
                marginTop = 0
                marginBottom = topMarginPixel
            }

            1 -> {
                marginTop = topMarginPixel
                marginBottom = 0
            }

            else -> {
                return
            }
        }

        previewRecyclerView.let {
            // Assumes the parent supplies MarginLayoutParams; otherwise the cast throws. Assigning
            // layoutParams back makes the view lay out again.
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = marginTop
            layoutParams.bottomMargin = marginBottom
            it.layoutParams = layoutParams
        }
    }

    private fun callSaveChecklist(header: Header) {
        val adapter = contentRecyclerView.adapter
        if (adapter == null) {
            return
        }
        adapter as ChecklistAdapter
        val saveContentChanged = adapter.dataSource.rebuildList()

        val bundle = Bundle()
        bundle.putParcelable("key_header_from_plugin", header)
        bundle.putBoolean("key_is_list_changed_from_plugin", saveContentChanged)
        bundle.putParcelableArray(
            "key_save_note_changed_todos",
            adapter.expandAllChildren()
                .toTypedArray<ChecklistNote.Todo>()
        )
        remoteCommunicationImpl.callSaveChecklist(bundle)
    }

    /**
     * Wraps the lambda in a LoadCallback, so onLoaded receives the loaded header, which may be
     * null.
     */
    private fun callLoadChecklist(header: Header, onLoaded: (Header?) -> Unit) {
        remoteCommunicationImpl.callLoadChecklist(header, LoadCallback(onLoaded))
    }

    /**
     * These are the frame ids that showFrame accepts.
     */
    private companion object {
        const val DESCRIPTION_FRAME = 0
        const val PREVIEW_FRAME = 1
        const val ROOT_FRAME = 2
    }
}

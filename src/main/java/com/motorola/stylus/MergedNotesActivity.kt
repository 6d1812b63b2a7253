/*
 * Note editor that opens in draw or write mode, taken from the stylus setting or from the
 * launching intent. It turns share and auto-record intents into SavedStateHandle entries for the
 * loaded note. onCreate sets the mode, autoRecordActive and ctaAccepted, and handleNoteLoaded
 * reads the last two to decide whether to import shared text, images or a PDF. The draw mode goes
 * through the saved-instance bundle. On a flip device's cover screen, a blocking dialog is kept in
 * step with onResume and onStop. During an auto-record session, back presses can stop at an exit
 * dialog instead of closing the layers.
 */
package com.motorola.stylus

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import com.motorola.stylus.note.AbstractNoteLayers
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteItem
import app.note.actions.AudioRecordingPart
import org.koin.core.context.GlobalContext
import coroutine.CoroutineLauncher
import app.draw.DrawLayer
import app.draw.DrawLayerParent
import com.motorola.stylus.note.draw.DrawContainer
import app.ai.helper.CoroutineBuilders
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar
import stylus.notification.SettingsProvider2
import stylus.notification.StylusMode2
import app.settings2.SettingsPrefs
import app.settings.LogTags
import app.settings.PermissionDialogs
import app.settings.SystemPropertiesMethods
import app.stylus.BaseNoteActivity
import app.stylus.DialogClickListener
import app.stylus.mergedNotesLaunch
import app.stylus.MergedNotesRefreshCoroutine
import app.stylus.NotesActivityAction
import app.stylus.PayAttentionState
import app.ui.ActionItem
import app.ui.BaseToolbarItem
import app.ui.ToolBarHost
import toolbar.EditMode

open class MergedNotesActivity : DrawNoteActivity() {

    /**
     * Set only in onCreate, for the auto-record action. It makes shouldFinishTask true and lets
     * onBackPressed offer the exit dialog. For a new note it also selects category -97 in
     * handleNoteLoaded.
     */
    var autoRecordActive: Boolean = false
    /**
     * Starts true and is cleared in onCreate when a PRC device lacks either CTA acceptance. While
     * it is false, handleNoteLoaded skips every intent-driven import and header update.
     */
    var ctaAccepted: Boolean = true
    /**
     * The starting value is true whenever the stylus mode is anything but NONE. Other classes
     * change it through setDrawModeEnabled, which also launches mergedNotesLaunch.
     */
    var drawModeEnabled: Boolean = GlobalContext.get().get<SettingsProvider2>()
        .getStylusMode() != StylusMode2.NONE
        private set
    /**
     * A non-null, showing dialog means the cover-screen prompt is up. onResume and onStop set this
     * back to null after dismissing it.
     */
    var flipOpenDialog: AlertDialog? = null

    /**
     * Item 1 is checked in draw mode and item 2 otherwise, so the pair always shows the opposite
     * states. A null list is returned as null.
     */
    public override fun getExtraActions(): List<ActionItem>? {
        val actions = getNoteView().getActionBarItems()
        if (actions != null) {
            for (item in actions) {
                if (item.getItemId() == 1) {
                    item.setChecked(drawModeEnabled)
                } else if (item.getItemId() == 2) {
                    item.setChecked(!drawModeEnabled)
                }
            }
        }
        return actions
    }

    public override fun shouldFinishTask(): Boolean {
        return this.autoRecordActive
    }

    /**
     * Collects every ToolBarHost child of each DrawLayer, in layer order. DRAW-mode hosts are
     * checked when drawing and WRITE-mode hosts otherwise, then the whole list goes to the bottom
     * toolbar's setup.
     */
    fun updateToolbarState() {
        getNoteView().bottomToolBar.setAlwaysHasFocusItem(drawModeEnabled)
        setupActionBar()
        if (autoRecordActive) {
            this@MergedNotesActivity.invalidateOptionsMenu()
        }
        // Layers that are not DrawLayer are skipped, and a DrawLayer with null children counts as
        // having none.
        val arrayList = (getNoteView().getLayer() as AbstractNoteLayers).layers.asSequence()
            .map { it.layer }
            .filterIsInstance(DrawLayer::class.java)
            .flatMap { it.children.orEmpty() }
            .filterIsInstance<ToolBarHost>()
            .toCollection(ArrayList())
        // Hosts in any other mode keep their checked state. The cast expects every ToolBarHost
        // here to also be a BaseToolbarItem.
        for (layer in arrayList) {
            if (layer.mode == EditMode.DRAW) {
                (layer as BaseToolbarItem).setChecked(drawModeEnabled)
            } else if (layer.mode == EditMode.WRITE) {
                (layer as BaseToolbarItem).setChecked(!drawModeEnabled)
            }
        }
        getNoteView().bottomToolBar.setup(arrayList)
    }

    /** Hides the note's layers while shared content is imported into it, and shows them after. */
    fun setContentVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the container's space in the layout while its content
        // is hidden.
        getNoteView().findViewById<View>(R.id.layer_container).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun closeAllLayers() {
        // Every layer gets onBack before the back press reaches the base class.
        for (layer in (getNoteView().getLayer() as AbstractNoteLayers).layers) {
            layer.layer.onBack()
        }
        super.onBackPressed()
    }

    /**
     * Casts the item to NoteContent and then shares loadWebViewLayers with processNoteFileAsync.
     */
    public override suspend fun importNoteFromFile(item: NoteItem, file: File): Any? {
        return loadWebViewLayers(this, item as NoteContent, file)
    }

    public override suspend fun processNoteFileAsync(item: NoteContent, file: File): Any? {
        return loadWebViewLayers(this, item, file)
    }

    public override suspend fun queryNote(item: NoteItem, bundle: SavedStateHandle) {
        handleNoteLoaded(item as NoteContent, bundle)
    }

    /**
     * The flag is stored before the coroutine is launched, so code that runs after this call
     * already sees the new mode.
     */
    fun setDrawModeEnabled(enabled: Boolean) {
        this.drawModeEnabled = enabled
        CoroutineLauncher.launch { mergedNotesLaunch(enabled) }
    }

    override fun getNoteClass(): Class<*> {
        return DrawContainer::class.java
    }

    /**
     * Intent data is imported only on a fresh start whose CTA is accepted. It is written into
     * state under keys that super.handleNoteLoaded receives afterwards.
     */
    override suspend fun handleNoteLoaded(note: NoteContent, state: SavedStateHandle) {
        if (!this.restoredFromState) {
            Log.d(LogTags.getTag(), "onNoteLoaded handleQuickShare")
            if (this.ctaAccepted) {
                val intent2 = getIntent()
                if (intent2 != null) {
                    val action = intent2.action
                    if (action == "android.intent.action.SEND") {
                        // For text, the TEXT extra wins. The stream Uri is read only when that
                        // extra is null or empty, byte by byte, and decoded with the platform
                        // default charset.
                        if (getIntent().type == "text/plain") {
                            var extra: String? = getIntent().getStringExtra("android.intent.extra.TEXT")
                            val uri = getIntent().getParcelableExtra<Uri>("android.intent.extra.STREAM")
                            if ((extra == null || extra.isEmpty()) && uri != null) {
                                try {
                                    val openInputStream = this.contentResolver.openInputStream(uri)
                                    val byteArrayOutputStream = ByteArrayOutputStream()
                                    var read = openInputStream!!.read()
                                    while (read != -1) {
                                        byteArrayOutputStream.write(read)
                                        read = openInputStream.read()
                                    }
                                    openInputStream.close()
                                    extra = byteArrayOutputStream.toString()
                                } catch (e: Exception) {
                                    // On a read failure, extra is set back to null, so no text
                                    // entry is stored.
                                    e.printStackTrace()
                                    Log.e("a", "getTextFromUri uri:$uri read error", e)
                                    extra = null
                                }
                            }
                            // An empty TEXT extra with no stream is still stored, as an empty
                            // string.
                            extra?.let { state.set("TextLayerText", it) }
                        } else {
                            val type = getIntent().type
                            // A single image share stores its stream Uri, and a PDF share stores
                            // it under DrawLayerPdf. Any other type stores nothing.
                            if (type != null && type.startsWith("image/")) {
                                getIntent().getParcelableExtra<Uri>("android.intent.extra.STREAM")?.let {
                                    state.set("TextLayerImage", it)
                                }
                            } else if (getIntent().type == "application/pdf") {
                                getIntent().getParcelableExtra<Uri>("android.intent.extra.STREAM")?.let {
                                    state.set("DrawLayerPdf", it)
                                }
                                Log.d(LogTags.getTag(), "Pdf QuickShare")
                            }
                        }
                    } else if (action == "android.intent.action.SEND_MULTIPLE") {
                        val type2 = getIntent().type
                        // When the MIME type is an image type, the whole list is stored as given,
                        // as long as it is not empty.
                        if (type2 != null && type2.startsWith("image/")) {
                            val parcelableArrayListExtra = getIntent().getParcelableArrayListExtra<Uri>("android.intent.extra.STREAM")
                            if (parcelableArrayListExtra != null && parcelableArrayListExtra.size > 0) {
                                state.set("TextLayerImages", parcelableArrayListExtra)
                            }
                        } else {
                            // For other types, each Uri's type is resolved and only images are
                            // kept. For example, one text/plain Uri and two image/png Uris leave
                            // two.
                            val parcelableArrayListExtra2 = getIntent().getParcelableArrayListExtra<Uri>("android.intent.extra.STREAM")
                            var filteredList: ArrayList<Uri>? = null
                            if (parcelableArrayListExtra2 != null) {
                                val resolver = this.applicationContext.contentResolver
                                filteredList = ArrayList()
                                for (uri2 in parcelableArrayListExtra2) {
                                    val type3 = resolver.getType(uri2)
                                    if (type3 != null && type3.startsWith("image/")) {
                                        filteredList.add(uri2)
                                    }
                                }
                            }
                            filteredList?.let {
                                // The filtered list goes into a copy of the intent and is read
                                // back. An empty result stores nothing, and the activity's own
                                // intent is left untouched.
                                val filteredIntent = Intent(getIntent())
                                filteredIntent.removeExtra("android.intent.extra.STREAM")
                                filteredIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", ArrayList(it))
                                val parcelableArrayListExtra3 = filteredIntent.getParcelableArrayListExtra<Uri>("android.intent.extra.STREAM")
                                if (parcelableArrayListExtra3 != null && parcelableArrayListExtra3.size > 0) {
                                    state.set("TextLayerImages", parcelableArrayListExtra3)
                                }
                            }
                        }
                    } else if (action == "com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE") {
                        state.set("AutoRecordTranscribeSummarize", true)
                        // The title is pay_attention_title formatted with today's date.
                        updateTitle(getString(R.string.pay_attention_title,
                            BaseNoteActivity.formatDate(this, Calendar.getInstance().getTime())))
                        setAiNoteFlag(1)
                    }
                }

                val intent3 = getIntent()
                if (intent3 != null) {
                    // This step and the two after it apply to every intent, not just to shares.
                    val creator = intent3.getStringExtra("android.intent.extra.PACKAGE_NAME")
                    if (creator != null) {
                        this@MergedNotesActivity.viewModel.note?.header?.creator = creator
                    }
                }
                val intent4 = getIntent()
                if (intent4 != null) {
                    // Runs after the action branch, so the remaining flag is this extra's value,
                    // or 0 when the extra is missing.
                    setAiNoteFlag(intent4.getIntExtra("extra_ai_note_type", 0))
                }
                val intent5 = getIntent()
                if (intent5 != null) {
                    val title = intent5.getStringExtra("android.intent.extra.TITLE")
                    // When a TITLE extra is present, it replaces any title set above.
                    if (title != null) {
                        updateTitle(title)
                    }
                }
            }
        }
        // Checked even for restored starts or declined CTA, so every new auto-record note gets
        // this category.
        if (this.viewModel.isNewNote && this.autoRecordActive) {
            setCategory(-97L)
        }
        // Called last, so the base class sees every state entry and title set above.
        super.handleNoteLoaded(note, state)
    }

    public override fun onBackPressed() {
        // The dialog appears only during a started auto-record session, and only when a type-15
        // layer already holds an audio path. Otherwise the back press closes all layers.
        if (autoRecordActive && PayAttentionState.isPayAttentionStarted()) {
            for (next in (getNoteView().getLayer() as AbstractNoteLayers).layers) {
                if (next.layer.getLayerType() == 15) {
                    val webViewLayer = next.layer as AudioRecordingPart
                    if (webViewLayer.audioPath != null) {
                        // In multi-window mode, title editing is ended before the dialog opens.
                        if (isInMultiWindowMode) {
                            contentController?.setTitleEditing(false)
                        }
                        val inflate = layoutInflater.inflate(R.layout.custom_alert_dialog_2button_vertical, null)
                        val o = androidx.appcompat.app.AlertDialog.Builder(this, R.style.NoteAlertDialogTheme)
                        o.setView(inflate)
                        o.setTitle(R.string.dialog_title_note_exit)
                        o.setCancelable(true)
                        val create = o.create()
                        // The shared layout's checkbox is hidden and its message line is shown.
                        inflate.findViewById<CheckBox>(R.id.checkbox).visibility = View.GONE
                        val tv_msg = inflate.findViewById<TextView>(R.id.tv_msg)
                        tv_msg.visibility = View.VISIBLE
                        tv_msg.setText(R.string.pay_attention_note_exit_confirm_msg)
                        val btn_negative = inflate.findViewById<Button>(R.id.btn_negative)
                        btn_negative.setText(R.string.dialog_note_exit_stop_save)
                        // The dialog and this activity go to DialogClickListener with 0 for the
                        // negative button and 1 for the positive one.
                        btn_negative.setOnClickListener(DialogClickListener(create, this, 0))
                        val btn_positive = inflate.findViewById<Button>(R.id.btn_positive)
                        btn_positive.setText(R.string.dialog_note_continue_bckgrnd)
                        btn_positive.setOnClickListener(DialogClickListener(create, this, 1))
                        create.show()
                        // Returning here skips closeAllLayers, so no layer gets onBack while the
                        // dialog is open.
                        return
                    }
                }
            }
        }
        closeAllLayers()
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // setupViews runs after the base onCreate, and the intent checks that follow need both.
        setupViews()
        // Only fresh starts read the intent. Restored starts get the draw mode back in
        // onRestoreInstanceState.
        if (bundle == null) {
            setDrawModeEnabled(GlobalContext.get().get<SettingsProvider2>()
                .getStylusMode() != StylusMode2.NONE)
            val intent = getIntent()
            // Covers a second auto-record launch while an earlier one is still running.
            if (intent != null && intent.action == "com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE" && PayAttentionState.isPayAttentionStarted()) {
                getIntent().flags = getIntent().flags or 131072
                Log.d(LogTags.getTag(), "Pay Attention is already active")
                finishAndRemoveTask()
            }
            // Only shares of text, images or PDFs and the auto-record action set the mode and check CTA consent
            var supportedShare = false
            val intent2 = getIntent()
            // Qualifies SEND or SEND_MULTIPLE only for text/plain, image types or application/pdf.
            // A video share keeps the settings mode and leaves ctaAccepted true.
            if ((intent2 != null && intent2.action == "android.intent.action.SEND") || getIntent()?.action == "android.intent.action.SEND_MULTIPLE") {
                val shareType = getIntent().type
                if (shareType != null && (shareType == "text/plain" || shareType.startsWith("image/") || shareType == "application/pdf")) {
                    supportedShare = true
                }
            }
            if (supportedShare || getIntent()?.action == "com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE") {
                // Auto-record and text or image shares force write mode, and a PDF share forces
                // draw mode.
                if (getIntent()?.action == "com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE") {
                    setDrawModeEnabled(false)
                    this.autoRecordActive = true
                    PayAttentionState.startPayAttention()
                } else if (getIntent().type == "text/plain") {
                    setDrawModeEnabled(false)
                } else {
                    val type = getIntent().type
                    if (type != null && type.startsWith("image/")) {
                        setDrawModeEnabled(false)
                    } else if (getIntent().type == "application/pdf") {
                        setDrawModeEnabled(true)
                    }
                }

                // The basic CTA condition is checked first, and the advanced one only once the
                // basic one is accepted. A missing acceptance shows its dialog and clears
                // ctaAccepted.
                if (SystemPropertiesMethods.isPrcDevice) {
                    if (!SettingsPrefs.getBoolean2("cta_dialog_condition_accepted", false)) {
                        PermissionDialogs.showPermissionDialog(this, NotesActivityAction(this, 2), NotesActivityAction(this, 3))
                        this.ctaAccepted = false
                    } else if (!SettingsPrefs.getBoolean2("cta_dialog_advanced_condition_accepted", false)) {
                        PermissionDialogs.showAdvancedPermissionDialog(this, NotesActivityAction(this, 0), NotesActivityAction(this, 1))
                        this.ctaAccepted = false
                    }
                } else {
                    this.ctaAccepted = true
                }
            }
        }
        // Launched on every create, including restored ones.
        CoroutineLauncher.launch(MergedNotesRefreshCoroutine(this, null))
    }

    override fun onDestroy() {
        super.onDestroy()
        val instance = PayAttentionState
        // Layers of type 15 get onDestroy only while pay attention is started or a recording is in
        // progress.
        if (instance.isPayAttentionStarted() || instance.isRecordingInProgress()) {
            for (layer in (getNoteView().getLayer() as AbstractNoteLayers).layers) {
                if (layer.layer.getLayerType() == 15) {
                    layer.layer.onDestroy()
                }
            }
        }
    }

    override fun onRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
        // Reads the key that onSaveInstanceState writes, and then each layer restores itself from
        // the same bundle.
        setDrawModeEnabled(bundle.getBoolean("current_note_state"))
        for (layer in (getNoteView().getLayer() as AbstractNoteLayers).layers) {
            layer.layer.onRestoreInstanceState(bundle)
        }
    }

    override fun onResume() {
        // On a flip device's cover screen, every launch except auto-record gets a prompt that
        // cannot be dismissed. A prompt already showing is reused rather than stacked.
        if (CoroutineBuilders.isFlipDevice(this) && CoroutineBuilders.isOnCoverScreen(this)) {
            if (getIntent()?.action != "com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE") {
                Log.d(LogTags.getTag(), "show flip open to continue...")
                val textView = TextView(this)
                textView.text = getString(R.string.cli_flip_open_to_continue)
                textView.setTextAppearance(R.style.HelloUi_Body_Large)
                textView.gravity = 1
                flipOpenDialog?.let {
                    if (it.isShowing) {
                        super.onResume()
                        return
                    }
                }
                // Because it cannot be canceled, the prompt stays up until onResume runs off the
                // cover screen or onStop dismisses it.
                val create = AlertDialog.Builder(this).setView(textView).setCancelable(false).create()
                flipOpenDialog = create
                create?.window?.setBackgroundDrawable(ColorDrawable(0))
                flipOpenDialog?.show()
                super.onResume()
                return
            }
        }

        // Reached off the cover screen or for auto-record, and any prompt still showing is closed.
        flipOpenDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                flipOpenDialog = null
            }
        }
        super.onResume()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        // Paired with onRestoreInstanceState, which reads the same key back.
        bundle.putBoolean("current_note_state", this.drawModeEnabled)
        for (layer in (getNoteView().getLayer() as AbstractNoteLayers).layers) {
            layer.layer.onSaveInstanceState(bundle)
        }
    }

    override fun onStop() {
        // With the reference cleared here, the next cover-screen onResume builds a new prompt.
        this.flipOpenDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                this.flipOpenDialog = null
            }
        }
        super.onStop()
    }

    companion object {
        @JvmField
        val DEFAULT_STATE = 0

        @JvmStatic
        suspend fun loadWebViewLayers(activity: MergedNotesActivity, item: NoteContent, file: File): Any? {
            var r: Any? = (activity.getNoteView().getLayer() as DrawLayerParent).saveThumbnail(item, file)
            if (!(r as Point).equals(0, 0)) {
                return r
            }
            for (next in (activity.getNoteView().getLayer() as AbstractNoteLayers).layers) {
                if (next.layer.getLayerType() == 15) {
                    r = next.layer.importNoteFromFile(item, file)
                }
            }
            return r
        }
    }
}

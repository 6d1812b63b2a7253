package panel

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.motorola.live.message.view.LiveMessageProgressView
import com.motorola.stylus.R
import com.motorola.stylus.livemsg.widget.LiveMessageSurfaceView
import java.io.File
import la.MessageCallback
import livemessage.LiveMessageManager
import p8.PanelCallback
import timer.gif.GifEncoder

/**
 * The live message panel that another app asks for (LiveMessageManager shows it over the screen):
 * the surface to write on with its menus (pen, colour, undo, clear), undo, play (the progress view, which fills as the 15 s recording goes),
 * save as a GIF, and close. Saving plays the message again into the GIF encoder; once the GIF is
 * written (ShowSaveResultCoroutine) the panel shows it and hands its file to the manager.
 */
class LiveMessagePanel(context: Context, private val manager: LiveMessageManager) :
    FrameLayout(context), PanelCallback, MessageCallback {
    @JvmField var playing = false
    lateinit var close: View
    lateinit var progressView: LiveMessageProgressView
    lateinit var encodeGif: View
    lateinit var menuViewGroup: View
    lateinit var processingLayout: View
    lateinit var previewLayout: View
    lateinit var saveComplete: View
    lateinit var drawingLayout: View
    lateinit var messageView: LiveMessageSurfaceView
    lateinit var undo: View
    lateinit var preview: ImageView
    var gifFile: File? = null

    init {
        // Inflates into this panel, so the findViewById calls below find the layout's views.
        inflate(context, R.layout.live_message_panel, this)
        close = findViewById(R.id.close)
        progressView = findViewById(R.id.progress_view)
        encodeGif = findViewById(R.id.encode_gif)
        menuViewGroup = findViewById(R.id.menu_view_group)
        processingLayout = findViewById(R.id.processing_layout)
        previewLayout = findViewById(R.id.preview_layout)
        saveComplete = findViewById(R.id.save_complete)
        drawingLayout = findViewById(R.id.drawing_layout)
        messageView = findViewById(R.id.message_view)
        undo = findViewById(R.id.undo)
        preview = findViewById(R.id.gif_preview)
        // Registers this panel as the surface's callback, which reaches setUndoEnabled.
        messageView.setCallback(this)
        messageView.setupMenus(findViewById(R.id.menu_container), findViewById(R.id.menu_frame), findViewById(R.id.color_picker_layout))
        // PanelAction kinds: 0 play, 1 close, 2 save as a GIF, 3 undo.
        progressView.setOnClickListener(PanelAction(this, 0))
        close.setOnClickListener(PanelAction(this, 1))
        encodeGif.setOnClickListener(PanelAction(this, 2))
        undo.setOnClickListener(PanelAction(this, 3))
    }

    override fun setUndoEnabled(enabled: Boolean) {
        undo.isEnabled = enabled
    }

    /** Plays the message again, or with [save] writes it into a new GIF file; nothing written, nothing to play. */
    fun play(save: Boolean) {
        // An enabled undo button stands for "something is drawn": with it off there is nothing to
        // play or save. A tap while playing is ignored.
        if (playing || !undo.isEnabled) return
        playing = true
        // INVISIBLE rather than GONE, so the layout does not shift while the message plays.
        for (control in listOf(close, progressView, encodeGif, menuViewGroup)) {
            control.visibility = View.INVISIBLE
        }
        if (save) {
            processingLayout.visibility = View.VISIBLE
            // mkdirs makes the livemessage cache folder on first use; the millisecond timestamp
            // gives each save its own file.
            val file = File(File(context.cacheDir, "livemessage").apply { mkdirs() }, "live_message_${System.currentTimeMillis()}.gif")
            // Kept for the preview and for onSaveComplete, which hands this file to the manager.
            gifFile = file
            // one frame of the recording timer's 70 ms steps
            messageView.setGifEncoder(GifEncoder(file, 70))
        }
        // With save true the surface replays into the encoder set above.
        messageView.play(save)
    }

    fun closePanel() = manager.closePanel()

    fun onSaveComplete() {
        // Valid only after a save has set gifFile; before that, !! throws.
        manager.onSaved(gifFile!!)
    }
}

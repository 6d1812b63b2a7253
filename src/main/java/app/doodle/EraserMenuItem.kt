/*
 * Builds the eraser settings panel and the OCR item for the bottom toolbar. EraserMenuItem reads
 * and writes a shared EraserState. Its slider edits and saves the size of the current eraser
 * renderer, and its two mode views switch renderers through PenModeClickListener. When the panel
 * becomes visible, the current renderer is passed to `state.owner`. onViewBound re-syncs the
 * selection and slider with the state whenever the view is rebound. OcrMenuItem passes attach,
 * view creation and binding straight to an OcrItemDelegate.
 */
package app.doodle

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.util.CircleView
import app.core.AppContainer
import app.settings2.SettingsPrefs
import app.note.OcrItemDelegate
import app.note.actions.AudioRecordingPart
import app.ui.BaseToolbarItem
import app.ui.ItemMenuCallback
import app.ui.MenuItem2
import app.ui.ToolbarItemType
import host.HostUtils
import app.widget.onProgressChanged
import org.koin.core.context.GlobalContext
import toolbar.EditMode

/**
 * Eraser item on bottom toolbar
 */
class EraserMenuItem(context: ItemMenuCallback, @JvmField val state: EraserState) :
    BaseToolbarItem(context, R.drawable.ic_bottom_item_eraser, 2, false) {
    /**
     * Reported through getMode(); it is never reassigned here, so the eraser item always reports
     * DRAW mode.
     */
    private var type = EditMode.DRAW

    /**
     * Set only in createView, so calling updateEraserImage before createView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var eraserImage: CircleView

    override fun getMode(): EditMode? {
        return type
    }

    override fun createView(context: Context, container: FrameLayout): View? {
        val view = AppContainer.inflate(context, R.layout.eraser_setting_layout, container, false)
        val seekBar = view.findViewById<SeekBar>(R.id.size_seek_bar)
        seekBar.min = 0
        // The slider range is 0..maxSize (0..6), so each position is used directly as the renderer
        // size.
        seekBar.max = state.maxSize
        seekBar.progress = state.currentMode.size
        // Each change writes the size into the current renderer, then saves it through an editor
        // that is applied asynchronously, then redraws the preview circle.
        seekBar.onProgressChanged { progress ->
            state.currentMode.size = progress
            SettingsPrefs.store.edit().also { state.currentMode.savePrefs(it) }.apply()
            updateEraserImage()
        }
        // The minus and plus buttons get a SeekBarStepListener on the same slider, told apart by
        // the second argument.
        view.findViewById<View>(R.id.size_less).setOnClickListener(
            SeekBarStepListener(seekBar, 0)
        )
        view.findViewById<View>(R.id.size_add).setOnClickListener(
            SeekBarStepListener(seekBar, 1)
        )
        eraserImage = view.findViewById(R.id.eraser_image)
        updateEraserImage()
        view.findViewById<View>(R.id.rendererTypeLayout).visibility = View.VISIBLE
        // Shows the clear-all dialog with the state's layer callback, then closes the menu without
        // waiting for the dialog's result.
        view.findViewById<View>(R.id.clear_all_btn).setOnClickListener {
            context.showClearAllNotesDialog(state.layer)
            closeMenu()
        }
        val pixel = view.findViewById<View>(R.id.pixel_eraser)
        val obj = view.findViewById<View>(R.id.object_eraser)
        // Each mode view's listener is given the opposite view, so the two selections can be kept
        // exclusive.
        pixel.setOnClickListener(PenModeClickListener(obj, this, seekBar, 0))
        obj.setOnClickListener(PenModeClickListener(pixel, this, seekBar, 1))
        // Exactly one of the two views starts selected: pixel when the current renderer equals
        // pixelEraserMode, otherwise object.
        pixel.isSelected = state.currentMode == state.pixelEraserMode
        obj.isSelected = !pixel.isSelected
        return view
    }

    override fun onVisibilityChanged(visibility: Boolean) {
        super@EraserMenuItem.onVisibilityChanged(visibility)

        // On showing, hands the active eraser renderer to the owner callback so drawing switches
        // to it.
        if (visibility) {
            state.owner.invoke(state.currentMode)
        }

        var image = R.drawable.ic_bottom_item_eraser
        if (visibility) {
            image = R.drawable.ic_bottom_item_eraser_activated
        }
        this.image = image
    }

    override fun onViewBound(view: View?) {
        // Re-derives the selection and slider from the state, since the mode may have changed
        // while the view was unbound.
        view!!.findViewById<View>(R.id.pixel_eraser).isSelected =
            state.currentMode == state.pixelEraserMode
        view.findViewById<View>(R.id.object_eraser).isSelected =
            state.currentMode != state.pixelEraserMode

        val seekBar = view.findViewById<SeekBar>(R.id.size_seek_bar)
        seekBar.progress = state.currentMode.size
    }

    fun updateEraserImage() {
        val eraser = state.currentMode
        // Only EraserRenderer instances resize the preview, using `sizes[1]` as the radius. Any
        // other renderer leaves the circle unchanged.
        if (eraser is EraserRenderer) {
            eraserImage.setRadius(eraser.sizes[1].toFloat())
        }
    }
}

/**
 * The tip text is shown only when support_v6_p1_features is false. Otherwise 0 is passed as the
 * tip.
 */
class OcrMenuItem(note: AudioRecordingPart, menu: ItemMenuCallback) :
    BaseToolbarItem(
        menu, R.drawable.ic_bottom_item_ocr, 4, ToolbarItemType.Checkable,
        if (!GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features))
            R.string.tip_bottom_item_ocr else 0
    ) {
    /**
     * Uses the note's drawModel as the menu callback.
     */
    constructor(note: AudioRecordingPart) : this(note, note.drawModel)

    private var type = EditMode.WRITE

    /**
     * Casts the page's activity to DrawNoteActivity. Hosting it in any other activity throws
     * ClassCastException at construction.
     */
    private val state =
        OcrItemDelegate(note, this, HostUtils.activityOf(note.page) as DrawNoteActivity)

    override fun getMode(): EditMode? {
        return type
    }

    /**
     * Runs the base attach first, then lets the delegate react to the same menu.
     */
    override fun onAttached(menu: MenuItem2?) {
        super.onAttached(menu)
        state.onAttached(menu)
    }

    override fun createView(context: Context, container: FrameLayout): View? {
        return state.createView(context, container)
    }

    override fun onViewBound(view: View?) {
        state.onViewBound(view)
    }
}

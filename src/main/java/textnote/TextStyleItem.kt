/*
 * Inflates the style panel, wires each control to flip or set a cached field and then pass the
 * change to the composer, and lets onViewBound copy those cached fields back into the views
 * whenever the panel is bound. The cached fields are the only link between the two directions: the
 * editor writes them when the cursor moves, and the panel reads them when it next appears.
 */
package textnote

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import app.colorpalette.ColorValue
import app.note.FontSizeSeekListener
import app.note.actions.FontSize
import app.note.actions.TextStyleMenuItem
import app.ui.BaseToolbarItem
import app.ui.MenuItem2
import com.motorola.stylus.R
import com.motorola.stylus.note.text.TextNoteActivity
import com.motorola.stylus.note.widget.HorizontalColorPalette
import toolbar.EditMode

/**
 * The text editor's style tool: its panel (menu_text_style) toggles bold, italic and underline,
 * sets the font size and the text colour of the composer. The editor reports the style at the
 * cursor back through [bold], [italic], [underline], [textSize] and [textColor].
 */
class TextStyleItem(private val activity: TextNoteActivity) :
    BaseToolbarItem(activity.bottomMenu, R.drawable.ic_bottom_item_text_style, 1, true) {
    var bold = false
    var italic = false
    var underline = false
    var textSize = FontSize.NONE
    var textColor = 0
    private var popupShowing = false

    override fun getMode(): EditMode = EditMode.WRITE

    fun isPopupShowing(): Boolean = popupShowing

    override fun createView(context: Context, parent: FrameLayout): View {
        val view = LayoutInflater.from(context).inflate(R.layout.menu_text_style, parent, false)
        view.findViewById<View>(R.id.bold).setOnClickListener {
            // The composer script gets no argument and flips the style itself, so the cached flag
            // must flip too, or the button's background would drift from the editor.
            bold = !bold
            TextStyleMenuItem.applyItemBackground(it, bold)
            activity.composer.callScript("setBold")
        }
        view.findViewById<View>(R.id.italic).setOnClickListener {
            italic = !italic
            TextStyleMenuItem.applyItemBackground(it, italic)
            activity.composer.callScript("setItalic")
        }
        view.findViewById<View>(R.id.underline).setOnClickListener {
            underline = !underline
            TextStyleMenuItem.applyItemBackground(it, underline)
            activity.composer.callScript("setUnderline")
        }
        view.findViewById<View>(R.id.close).setOnClickListener { closeMenu() }
        val seekBar = view.findViewById<SeekBar>(R.id.size_seek_bar)
        seekBar.min = 0
        // One position fewer than FontSize has constants: with five constants, max is 3, giving
        // positions 0 to 3.
        seekBar.max = FontSize.values().size - 2
        val sizeListener = FontSizeSeekListener(0, activity, this)
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Setting progress in onViewBound also fires this callback with fromUser false, so
                // only drags by the user resize the text.
                if (fromUser) sizeListener(bar, progress, fromUser)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        val palette = view.findViewById<HorizontalColorPalette>(R.id.color_palette)
        palette.recentColorSpKey = "text_recent_used_colors_key"
        palette.setOnColorClickedListener { color: ColorValue, _: Boolean ->
            textColor = color.color
            activity.composer.setTextColor(color.color)
        }
        return view
    }

    override fun onViewBound(view: View) {
        // The position is the FontSize ordinal, the same scale the listener above reads.
        view.findViewById<SeekBar>(R.id.size_seek_bar).progress = textSize.ordinal
        view.findViewById<HorizontalColorPalette>(R.id.color_palette).setSelectedColor(ColorValue(textColor, false))
        TextStyleMenuItem.applyItemBackground(view.findViewById(R.id.bold), bold)
        TextStyleMenuItem.applyItemBackground(view.findViewById(R.id.italic), italic)
        TextStyleMenuItem.applyItemBackground(view.findViewById(R.id.underline), underline)
    }

    override fun onAttached(parent: MenuItem2?) {
        super.onAttached(parent)
        // The styles apply where the user types, so the editor takes the focus.
        activity.composer.requestEditorFocus()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Set from the panel's visibility, so isPopupShowing tells whether the panel is currently
        // on screen.
        popupShowing = visible
    }
}

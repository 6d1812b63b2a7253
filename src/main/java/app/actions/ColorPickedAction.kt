package app.actions

import app.colorpalette.ColorCell
import app.colorpalette.ColorValue
import com.motorola.stylus.note.widget.HorizontalColorPalette

/**
 * What the colour picker does with the colour picked for a palette's "+" cell: the cell takes
 * the colour and is selected, and the palette's listener hears of it as of a tapped colour. Kind 12
 * is the one its caller (the palette's click) makes.
 */
class ColorPickedAction(
    private val entry: ColorCell,
    private val kind: Int,
    private val palette: HorizontalColorPalette,
) : (Int) -> Unit {
    /**
     * The cell takes the colour first, then the palette selects it, then the listener hears; both
     * get a ColorValue flagged false.
     */
    override fun invoke(color: Int) {
        entry.color = color
        palette.setSelectedColor(ColorValue(color, false))
        palette.onColorClickedListener?.invoke(ColorValue(color, false), true)
    }
}

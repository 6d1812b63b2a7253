package app.util

import android.graphics.Color
import app.colorpalette.ColorCell
import com.motorola.stylus.note.widget.HorizontalColorPalette

// The editors' preset colours after the ink colour: red, orange, yellow, green, blue, purple.
private val PRESET_COLORS = intArrayOf(
    0xFFE53935.toInt(), 0xFFFB8C00.toInt(), 0xFFFDD835.toInt(),
    0xFF43A047.toInt(), 0xFF1E88E5.toInt(), 0xFF8E24AA.toInt(),
)

/**
 * Fills the palette for light or dark paper: first the ink that shows on it (black on light paper,
 * white on dark), then the preset colours, and last the cell that opens the colour picker.
 */
fun HorizontalColorPalette.applyPaperMode(isDark: Boolean) {
    // Order: index 0 is the paper ink, 1 to 6 are the presets and 7 is the picker cell, eight in
    // all.
    val cells = mutableListOf(ColorCell(if (isDark) Color.WHITE else Color.BLACK))
    for (color in PRESET_COLORS) {
        cells.add(ColorCell(color))
    }
    cells.add(ColorCell(Color.GRAY, false, true, 0))
    setup(cells)
}

package app.colorpalette

/** A colour picked in a palette: its ARGB [color], and whether it came from the custom palette. */
data class ColorValue(@JvmField val color: Int, @JvmField val isPalette: Boolean)

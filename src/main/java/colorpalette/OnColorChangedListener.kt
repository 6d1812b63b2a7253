package colorpalette

/** Told which colour a colour picker selected. */
interface OnColorChangedListener {
    /**
     * Called with the colour the picker selected, as the argument.
     */
    fun onIndexSelected(color: Int)
}

package app.calnofen

/**
 * Told when a colour is saved in the live message colour menu.
 */
fun interface ColorChangeListener {
    /**
     * A fun interface, so Kotlin callers can pass a lambda for it.
     */
    fun onColorChange(color: Int, isCustom: Boolean)
}

package app.calnofen

/**
 * A menu view that lays itself out for the side of the screen its menu sits on.
 */
interface GravityAware {
    /** Called with the menu's new gravity (Gravity.BOTTOM, LEFT or RIGHT). */
    fun onOrientationChanged(gravity: Int)
}

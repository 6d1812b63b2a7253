package app.floatingmenu

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the floating menu's settings screen. [newTaskStack] tells whether the screen was opened
 * in a task of its own (from the floating menu's settings tile) rather than from the settings.
 */
open class FloatingMenuBaseActivity : AppCompatActivity() {
    /**
     * Starts true, so a screen opened from the settings has to set it to false.
     */
    var newTaskStack = true
}

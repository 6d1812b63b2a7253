/*
 * Callback that reacts to setting changes and stylus events, either by updating or removing the
 * manager's floating views or by refreshing the settings fragment.
 */
package floatingview

import android.util.Log
import com.motorola.stylus.settings.fragment.StylusSettingsFragment
import stylus.notification.AttachState
import stylus.notification.ConnectResult
import stylus.notification.StylusCallback
import stylus.notification.StylusMode

/** Type 2 is the stylus settings page's state listener: a pen state change refreshes the page. */
class FloatingViewCallback(
    private val controller: FloatingViewManager?,
    private val type: Int,
    private val fragment: StylusSettingsFragment? = null,
) : (Any?) -> Unit, StylusCallback {
    constructor(type: Int, fragment: StylusSettingsFragment) : this(null, type, fragment)

    private fun onStateChanged() {
        // Only the secondary constructor supplies fragment; the refresh is skipped once the
        // fragment is no longer added.
        if (fragment!!.isAdded) {
            fragment.refreshPreferences()
        }
    }

    override fun onStylusConnected(key: String, connected: Boolean, result: ConnectResult) = onStateChanged()

    override fun onModeChanged(key: String, mode: StylusMode) = onStateChanged()

    override fun onAttachState(key: String, attachState: AttachState) = onStateChanged()

    /**
     * Type 0 always rebuilds the views. Other types remove them when z is true; when z is false
     * they rebuild only if more than 100 ms have passed since lastDetachTime, so 150 ms rebuilds
     * and 80 ms does nothing.
     */
    fun onValueChanged(z: Boolean) {
        when (type) {
            0 -> {
                val str = "isMotoSpacesEnabled changed: $z"
                Log.d("FloatingViewManager", str)
                controller!!.updateFloatingViews()
            }
            else -> {
                if (z) {
                    controller!!.removeFloatViews(true)
                } else if (System.currentTimeMillis() - controller!!.lastDetachTime > 100L) {
                    controller!!.updateFloatingViews()
                }
            }
        }
    }

    /**
     * Both branches cast the value to Boolean, so any other value throws.
     */
    override fun invoke(z: Any?) {
        when (type) {
            0 -> onValueChanged(z as Boolean)
            else -> onValueChanged(z as Boolean)
        }
    }
}

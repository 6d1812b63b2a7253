package subsetting

import androidx.appcompat.widget.SwitchCompat
import com.motorola.stylus.R
import com.motorola.stylus.settings.fragment.ThirdPartyStylusFragment

/**
 * The third-party stylus page's watcher of its stored "enabled" setting (kind 0): the page's switch
 * follows each new value (non-zero is on).
 */
class ThirdPartyEnabledCallback(private val kind: Int, private val fragment: ThirdPartyStylusFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A missing view skips the update. Only an Int 0 turns the switch off; null or any other
        // value turns it on.
        fragment.view?.findViewById<SwitchCompat>(R.id.switch_enable_third_party_stylus)?.isChecked = value != 0
    }
}

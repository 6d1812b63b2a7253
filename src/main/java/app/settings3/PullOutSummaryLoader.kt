/*
 * Produces the pull-out stylus summary from ComponentRegistry's visible items: a fixed string when
 * there are none, otherwise their labels joined into the settings_show_apps format string.
 */
package app.settings3

import app.launcher.ComponentRegistry
import com.motorola.stylus.R
import com.motorola.stylus.settings.fragment.StylusSettingsFragment

public class PullOutSummaryLoader(private val fragment: StylusSettingsFragment) : Any() {

    suspend fun load(): String {
        val shortcutItems = ComponentRegistry.getVisibleItems(this.fragment.requireContext(), null)
        var summary1: String
        if (shortcutItems.isEmpty()) {
            summary1 = this.fragment.requireContext().getResources().getString(R.string.settings_pull_out_stylus_radio_1)
        } else {
            val stringBuilder = StringBuilder()
            for (item in shortcutItems) {
                stringBuilder.append(item.getLabel2(this.fragment.requireContext())).append(", ")
            }
            // Only the final comma is removed from the ", "-joined labels, so labels A and B
            // become "A, B " before formatting.
            summary1 = this.fragment.requireContext().getString(R.string.settings_show_apps, stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(",")).toString())
        }
        return summary1
    }
}

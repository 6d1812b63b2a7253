/*
 * Builds the pull-out stylus summary on Dispatchers.Default with PullOutSummaryLoader, then sets
 * it on the fragment's preference back in the caller's context.
 */
package app.settings3

import com.motorola.stylus.settings.fragment.StylusSettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class PullOutStylusSummaryUpdater(private val fragment: StylusSettingsFragment) : Any() {

    suspend fun update(): Unit {
        // The loader calls requireContext, so a detached fragment must stop here.
        if (this.fragment.getContext() == null) return
        val summary1 = PullOutSummaryLoader(this.fragment)
        val summary2 = withContext(Dispatchers.Default) { summary1.load() }
        this.fragment.mPullOutStylusPreference.setSummary(summary2)
    }
}

package tracking

import android.content.Context
import android.view.ViewConfiguration

/**
 * The hold trackers of a touch trail handler's pointers, by pointer id ([TrackerFactory] makes
 * them); [onHold] hears a pointer's hold and release.
 */
class HoldTrackers(context: Context, val onHold: (Int, Boolean) -> Unit) {
    val trackers = HashMap<Int, HoldTracker>()
    /**
     * In pixels for this display; moves within it do not restart the hold timer.
     */
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
}

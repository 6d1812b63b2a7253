/*
 * Turns stylus status and pen events into low-battery warnings. onStylusStatus records whether the
 * pen is charging. onPenEvent reads its argument as a battery level and, when the state is ACTIVE
 * and the pen is not charging, launches a power-off intent at 0 or a low-power intent at 1 to 15.
 * The charging flag is the only state the two callbacks share, so a warning depends on the last
 * status delivered before the event.
 */
package stylus.notification

import android.content.Intent
import android.util.Log
import org.koin.core.context.GlobalContext

/**
 * StylusListener that tracks the charging state of an active stylus and sends a
 * low-power or power-off intent when its battery level drops below 16.
 */
class BatteryHandler(
    val model: BaseStylusModel,
) : StylusListener {
    /**
     * Starts false, so a low reading that arrives before any status report still sends a warning.
     */
    var charging = false
    override fun onAttachStateChanged(state: AttachState) {}
    override fun onScreenStateChanged(mode: Boolean, state: Boolean) {}

    override fun onStylusStatus(level: String?, status: BatteryStatus) {
        val owner = GlobalContext.get().get<SettingsProvider2>()
        if (owner.getState() == StylusMode2.ACTIVE) {
            val charging = when (status) {
                BatteryStatus.CHARGING -> true
                else -> false
            }
            // Only updated while the state is ACTIVE; in any other state the last recorded value
            // is kept.
            this.charging = charging
        }
    }

    override fun onConnectChanged(name: String?, clz: Boolean, tag: ConnectResult?) {}

    override fun onPenEvent(ev: Int) {
        Log.d(
            "BatteryHandler",
            "handleStylusBatteryChanged: battery=${ev}, isCharging=${this.charging}",
        )
        val owner = GlobalContext.get().get<SettingsProvider2>()

        val state = owner.getState()
        val isActive = state == StylusMode2.ACTIVE
        // Examples: 0 sends POWER_OFF, 7 sends LOW_POWER, and 16 or -1 send nothing.
        if (isActive && ev >= 0 && ev < 16) {
            if (!charging) {
                val powerOff = ev == 0
                val intentAction = if (powerOff) {
                    "com.motorola.stylus.POWER_OFF"
                } else {
                    "com.motorola.stylus.LOW_POWER"
                }

                com.bumptech.glide.startActivitiesSafely(
                    model.context,
                    null,
                    true,
                    Intent(intentAction),
                )
            }
        }
    }
}

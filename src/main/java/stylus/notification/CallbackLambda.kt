package stylus.notification

import android.os.Handler
import app.palm.PalmFilterHolder
import app.settings.SettingsValue

/**
 * Lambda shared by several stylus events. Kinds 0-4 forward an event to a [StylusCallback];
 * kind 5 takes an Int and builds a [SettingsValue] from the captured [PalmFilterHolder].
 */
class CallbackLambda : Function1<Any?, Any?> {
    val kind: Int
    val value: Int
    val payload: Any?

    /** Event lambda: [kind] selects which [StylusCallback] method receives [address] and [value]. */
    constructor(address: String, value: Int, kind: Int) {
        this.kind = kind
        this.value = value
        payload = address
    }

    /** Builds a [SettingsValue] from [value] and the handler held by [holder]. */
    constructor(value: Int, holder: PalmFilterHolder) {
        kind = 5
        this.value = value
        payload = holder
    }

    override fun invoke(p1: Any?): Any? {
        // Kinds 0 to 2 call the callback and return Unit; kind 5 returns a SettingsValue. Any
        // other kind also takes the else branch, so it needs a PalmFilterHolder payload.
        when (kind) {
            0 -> (p1 as StylusCallback).onEvent(value, payload as String)
            1 -> (p1 as StylusCallback).onStatus(payload as String, toBatteryStatus(value))
            // Any mode value outside 0 to 2 is reported as WRITING, the same fallback that getMode
            // uses.
            2 -> (p1 as StylusCallback).onModeChanged(
                payload as String,
                when (value) {
                    0 -> StylusMode.WRITING
                    1 -> StylusMode.MOUSE
                    2 -> StylusMode.GESTURE
                    else -> StylusMode.WRITING
                }
            )
            // Kinds 3 and 4 only cast the argument, so a non-StylusCallback argument throws
            // ClassCastException and nothing else happens.
            3, 4 -> p1 as StylusCallback
            else -> {
                // The cast only checks that the argument is an Int; its value is not used, and the
                // stored value is used instead.
                p1 as Int
                val holder = payload as PalmFilterHolder
                return SettingsValue(value, holder.handler as Handler?, holder.what)
            }
        }
        return Unit
    }
}

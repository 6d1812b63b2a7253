package androidx.lifecycle

import com.motorola.live.message.livemsg.menu.LiveColorSettingView
import com.motorola.live.message.note.widget.ColorView

/** Runnables of this lambda group; [kind] 3: the live colour picker closed, so its colour view notifies again and the setting view lets the panel go. */
class i1_2(val target: Any?, val kind: Int, val extra: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // The colour view notifies again before the setting view drops its panel. Any other
            // kind throws.
            3 -> {
                (target as ColorView).setNotifyEnabled(true)
                (extra as LiveColorSettingView).panel = null
            }
            else -> throw IllegalStateException("i1_2 kind $kind is not written")
        }
    }
}

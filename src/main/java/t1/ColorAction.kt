package t1

import colorpalette.OnColorChangedListener
import com.motorola.live.message.livemsg.menu.LiveColorSettingView
import com.motorola.live.message.note.widget.ColorView

/** Colour listeners of this lambda group; [kind] 3: the live colour picker's chosen colour becomes the custom colour. */
class ColorAction(val target: Any?, val kind: Int, val extra: Any?) : OnColorChangedListener {
    override fun onIndexSelected(color: Int) {
        when (kind) {
            3 -> {
                // Kind 3 needs a ColorView target and a LiveColorSettingView extra; other kinds
                // throw.
                val colorView = target as ColorView
                val self = extra as LiveColorSettingView
                colorView.setColor(color)
                // The colour is set first, so saveColor stores the view's new colour.
                self.saveColor(colorView)
            }
            else -> throw IllegalStateException("ColorAction kind $kind is not written")
        }
    }
}

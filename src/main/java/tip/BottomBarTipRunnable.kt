package tip

import android.view.View
import android.view.ViewGroup
import com.motorola.stylus.note.menu.BottomToolBar

/**
 * Shows the bottom bar's tip over [root] once [anchor] is laid out (a pre-draw listener runs it);
 * [onShown] runs once the tip is up.
 */
class BottomBarTipRunnable(
    private val anchor: View,
    private val bar: BottomToolBar,
    private val root: ViewGroup,
    private val onShown: () -> Any?
) : Runnable {
    override fun run() {
        // A detached anchor gets no tip, and onShown never runs then.
        if (!anchor.isAttachedToWindow) return
        bar.showTip(root) { onShown() }
    }
}

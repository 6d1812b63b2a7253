package floatingview

import android.view.View
import android.view.ViewGroup

/**
 * What a [FullScreenTip] shows beside: the anchor view inside container, an optional target that
 * the tip spans to, the side, and whether a touch dismisses the tip.
 */
class TipInfo(
    val anchor: View,
    val container: ViewGroup,
    val target: View?,
    val side: AnchorSide,
    val touchDismissible: Boolean,
)

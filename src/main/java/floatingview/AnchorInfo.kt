package floatingview

import android.graphics.Rect

/** Where a tip points: the anchor's rect and the side the tip stands on. */
data class AnchorInfo(val rect: Rect, val side: AnchorSide)

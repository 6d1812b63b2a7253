package scroll

import android.view.View

/** Scrolls [view]; app.checklist3.ViewLambda (kind 9) makes its scroller. */
interface ScrollHelper {
    /**
     * The view the scroller moves.
     */
    val view: View
}

/*
 * Builds a coroutine body that relays out the floating menu when display or layout inputs have
 * changed. It then waits for any pending update job, stores the anchor rect and animates the menu
 * in from its anchor.
 */
package floatingview

import android.graphics.Rect
import android.view.View
import app.display.InsetsLayoutWatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Recompute the menu layout.
 */
internal fun updateBubbleRect(floatingMenu: FloatingMenu, rect: Rect): suspend CoroutineScope.() -> Unit = {
    if (floatingMenu.lastAnchorX != InsetsLayoutWatcher.getDisplayRotation(floatingMenu.context) ||
        floatingMenu.isRtl != (floatingMenu.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) ||
        floatingMenu.maxVisibleItems != floatingMenu.computeLayoutPosition(rect, null)?.second ||
        floatingMenu.lastAnchorY != floatingMenu.resources.configuration.uiMode
    ) {
        // This runs if lastAnchorX differs from the display rotation, isRtl from the layout
        // direction, maxVisibleItems from the count computed for rect, or lastAnchorY from the UI
        // mode.
        FloatingMenu.relayoutAtAnchor(floatingMenu)
    }
    floatingMenu.updateJob?.join()
    val isFirstShow = floatingMenu.isFirstShow
    if (isFirstShow) {
        floatingMenu.tmpRect.set(rect)
    } else if (rect != floatingMenu.tmpRect) {
        floatingMenu.tmpRect.set(rect)
        // A changed rect recomputes the layout flag with the real params. On first show the rect
        // is only stored and visibility is not set here.
        floatingMenu.lastLayoutFlag = floatingMenu.computeLayoutPosition(floatingMenu.tmpRect, floatingMenu.params).first
        floatingMenu.visibility = View.VISIBLE
    } else {
        floatingMenu.visibility = View.VISIBLE
    }
    FloatingMenu.animateInFromAnchor(floatingMenu)
}

/*
 * Suspending task that decides whether the manager shows the bubble or removes the floating views.
 * The choice depends on menu availability, the shortcut menu setting, stylus mode preferences and
 * device state, and reason is passed unchanged to showBubble or removeFloatViews.
 */
package floatingview

import config.ModeTransitionHandler
import kotlinx.coroutines.CoroutineScope
import app.launcher.ComponentRegistry
import org.koin.core.context.GlobalContext
import settings.BubblePrefs
import app.settings2.StylusSettingsViewModel
import app.settings.AppContextHolder

internal class StylusModeCoroutine(
    private val controller: FloatingViewManager,
    private val reason: Boolean,
    private val sendRefreshBroadcast: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val floatingViewController = this.controller
        // Without an available, enabled shortcut menu, stylus mode and the attach history decide.
        if (!floatingViewController.isMenuAvailable() ||
            !GlobalContext.get().get<StylusSettingsViewModel>().isShortcutMenuEnabled()
        ) {
            // With stylus mode on, the device ready, the screen on and no detach handled, the
            // bubble shows if the stylus was attached since reboot; otherwise the views are
            // removed.
            if (ModeTransitionHandler.isEnabled &&
                BubblePrefs.getBoolean("check_to_enable_stylus_mode", false) &&
                AppContextHolder.isDeviceReady() &&
                AppContextHolder.isScreenOn() &&
                !floatingViewController.detachHandled
            ) {
                if (BubblePrefs.getBoolean("stylus_ever_attached_since_reboot", false)) {
                    floatingViewController.showBubble(this.reason)
                } else {
                    floatingViewController.removeFloatViews(this.reason)
                }
                return
            }
            // Nothing is on screen, so there is nothing to remove or refresh.
            if (floatingViewController.bubbleView == null && floatingViewController.menuView == null) {
                return
            }
            // Otherwise, a refresh request keeps the bubble only after an attach since reboot.
            if (this.sendRefreshBroadcast && BubblePrefs.getBoolean("stylus_ever_attached_since_reboot", false)) {
                floatingViewController.showBubble(this.reason)
            } else {
                floatingViewController.removeFloatViews(this.reason)
            }
            return
        }
        // With the menu available, the visible items are reloaded. An empty list removes the views
        // unless stylus mode is on, in which case the bubble still shows.
        floatingViewController.menuItems = ComponentRegistry.getVisibleItems(floatingViewController.context, null)
        val menuItems = floatingViewController.menuItems!!
        if (menuItems.isEmpty() && !BubblePrefs.getBoolean("check_to_enable_stylus_mode", false)) {
            floatingViewController.removeFloatViews(this.reason)
        } else {
            floatingViewController.showBubble(this.reason)
        }
    }
}

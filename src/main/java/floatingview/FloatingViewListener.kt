/*
 * StateCallback that turns expand and collapse reports from a floating view into follow-up
 * actions: showing the menu or the bubble, and showing or dismissing stylus tips through
 * StylusTipManager. Type 0 shows the menu and may show a one-time tip. Every other type handles
 * expand by showing tips in sequence, and collapse by bringing back the bubble. onPairChanged is
 * the entry point.
 */
package floatingview

import android.view.ContextThemeWrapper
import android.view.View
import app.stylus.FeatureFlags
import org.koin.core.context.GlobalContext
import app.settings2.SettingsPrefs
import stylus.notification.AttachState
import stylus.notification.SettingsProvider2
import app.settings.AppContextHolder
import app.settings.StylusTipManager

class FloatingViewListener(
    private val controller: FloatingViewManager,
    private val type: Int,
) : StateCallback {

    /**
     * Returns false on every path.
     */
    override fun shouldConsume(z: Boolean): Boolean {
        val floatingViewController = this.controller
        when (type) {
            0 -> {
                // When z is false the menu shows seamlessly. Then, whatever z is, the bubble-icon
                // tip is shown if the feature flag and the stylus-mode setting are on, the device
                // is ready with the screen on, and the stylus is detached after having been
                // attached since reboot.
                if (!z) {
                    val floatingMenu = floatingViewController.menuView!!
                    floatingMenu.show(true)
                }
                if (FeatureFlags.isOledTimerForPassiveStylusEnabled && SettingsPrefs.getBoolean2("check_to_enable_stylus_mode", false)) {
                    if (AppContextHolder.isDeviceReady() && AppContextHolder.isScreenOn()) {
                        val containerHost = GlobalContext.get().get<SettingsProvider2>()
                        if (containerHost.getAttachState() != AttachState.ATTACHED &&
                            SettingsPrefs.getBoolean2("stylus_ever_attached_since_reboot", false)
                        ) {
                            val floatingMenu = floatingViewController.menuView!!
                            // Shown at most once: the preference is written right after showTips.
                            if (!SettingsPrefs.getBoolean2("check_oled_tip_shown_once", false)) {
                                if (StylusTipManager.bubbleTipView == null) {
                                    // Tip views are created lazily over the application theme and
                                    // kept in StylusTipManager for reuse.
                                    StylusTipManager.bubbleTipView = FloatingTip(ContextThemeWrapper(StylusTipManager.getApplication(), StylusTipManager.getApplication().theme))
                                }
                                val floatingTip = StylusTipManager.bubbleTipView
                                if (floatingTip != null) {
                                    floatingTip.anchorInfo = floatingMenu.bubbleIconCenterPosition
                                }
                                val floatingTip2 = StylusTipManager.bubbleTipView!!
                                StylusTipManager.showTips(floatingMenu, floatingTip2)
                                SettingsPrefs.setBoolean("check_oled_tip_shown_once", true)
                                val floatingTip3 = StylusTipManager.bubbleTipView
                                val tipView: View? = floatingTip3?.tipView
                                if (tipView != null) {
                                    tipView.visibility = 0
                                }
                            }
                        }
                    }
                }
                return false
            }
            else -> {
                // On expand, outside touches now close the menu. The first expand shows the
                // settings-icon tip; later expands show the long-press tip only while tipOffset
                // equals 5.
                if (z) {
                    val floatingMenu = floatingViewController.menuView!!
                    floatingMenu.setDisappearTouchOutside(true)
                    if (StylusTipManager.floatTipShown) {
                        if (StylusTipManager.tipOffset == 5) {
                            StylusTipManager.longPressShown = true
                            if (StylusTipManager.longPressTipView == null) {
                                StylusTipManager.longPressTipView = FloatingTip(ContextThemeWrapper(StylusTipManager.getApplication(), StylusTipManager.getApplication().theme))
                            }
                            val longPressTipView = StylusTipManager.longPressTipView
                            if (longPressTipView != null) {
                                longPressTipView.anchorInfo = floatingMenu.centerIconPosition
                            }
                            val longPressTipView2 = StylusTipManager.longPressTipView!!
                            StylusTipManager.showTips(floatingMenu, longPressTipView2)
                        }
                    } else {
                        StylusTipManager.floatTipShown = true
                        if (StylusTipManager.tipView == null) {
                            StylusTipManager.tipView = FloatingTip(ContextThemeWrapper(StylusTipManager.getApplication(), StylusTipManager.getApplication().theme))
                        }
                        val tipView = StylusTipManager.tipView
                        if (tipView != null) {
                            tipView.anchorInfo = floatingMenu.settingIconPosition
                        }
                        val tipView2 = StylusTipManager.tipView!!
                        StylusTipManager.showTips(floatingMenu, tipView2)
                    }
                } else {
                    // On collapse, the bubble comes back seamlessly and all tips are dismissed.
                    val bubbleView = floatingViewController.bubbleView!!
                    bubbleView.show(true)
                    StylusTipManager.dismissTips()
                }
                return false
            }
        }
    }

    override fun onChanged(z: Boolean) {
    }

    /**
     * Forwards expanded to shouldConsume for either type, ignoring animated and the result.
     * BaseFloatingView.animateEnter calls this with true when an enter finishes.
     */
    override fun onPairChanged(expanded: Boolean, animated: Boolean): Boolean {
        when (type) {
            0 -> shouldConsume(expanded)
            else -> shouldConsume(expanded)
        }
        return false
    }
}

package app.settings

import android.app.Application
import floatingview.FloatingMenu
import floatingview.FloatingTip
import floatingview.StateCallbackAdapter

/**
 * The floating menu's tutorial tips (the OLED tip at the bubble, the settings tip, the long-press
 * tip): each tip view is made once and kept here, so that later expansions reuse it.
 */
object StylusTipManager {

    private lateinit var application: Application

    var tipView: FloatingTip? = null
    var bubbleTipView: FloatingTip? = null
    var longPressTipView: FloatingTip? = null

    /** The settings tip was shown once in this process. */
    var floatTipShown = false
    var longPressShown = false
    var tipOffset = 0

    /** Called at start, once AppContextHolder holds the application's context. */
    fun init() {
        // Must run before getApplication, or the lateinit read throws.
        application = AppContextHolder.mContext.applicationContext as Application
    }

    fun getApplication(): Application = application

    /** Shows [tip] over [menu]; the tip goes away with the menu (StateCallbackAdapter's tip kind). */
    fun showTips(menu: FloatingMenu, tip: FloatingTip) {
        // Each call adds one more listener to the menu, even for the same tip.
        menu.addListener(StateCallbackAdapter(tip, 2))
        tip.show(false)
    }

    fun dismissTips() {
        // Only tips already made are touched; the views stay here for reuse.
        tipView?.animateVisibility(true)
        bubbleTipView?.animateVisibility(true)
        longPressTipView?.animateVisibility(true)
    }
}

/*
 * Decides whether a floating bubble and its menu appear after the stylus is detached, and shows or
 * tears them down. updateFloatingViews launches a coroutine that checks shouldShowFloatBubble and
 * calls showFloatBubble or removeFloatViews. showFloatBubble creates the views lazily, anchors the
 * menu to the bubble and hooks both to listener callbacks. The bubble and menu fields are shared
 * state: removal nulls them so the next show builds fresh views. Receivers, a panel monitor and a
 * setting watcher are registered with cleanups so they are undone together.
 */
package floatingview

import android.app.Application
import android.content.IntentFilter
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.c1_2
import app.ai.helper.CoroutineBuilders
import app.receiver.MultiplexReceiver
import app.settings.AppContextHolder
import app.settings.ContentSettingValue
import app.settings.MainHandler
import app.settings.StylusTipManager
import app.settings.UnregisterTask
import app.settings2.SettingsPrefs
import com.motorola.android.provider.MotorolaSettings
import com.motorola.stylus.motosdk.FpsPanelMonitor
import oneshot.Trigger
import org.koin.core.context.GlobalContext
import shortcut.ShortcutItem
import stylus.notification.AttachState
import stylus.notification.BaseStylusModel
import stylus.notification.SettingsProvider2
import stylus.notification.StylusMode2

class FloatingViewManager(context: Application) : BaseStylusModel(context) {
    var menuItems: List<ShortcutItem>? = null
    /**
     * Watches the global moto_spaces_enabled flag (default false) and reports changes to
     * FloatingViewCallback kind 0. While it reads true, shouldShowFloatBubble returns false.
     */
    private val motoSpacesEnabledPref = ContentSettingValue(MotorolaSettings.Global::class.java, context.contentResolver, "moto_spaces_enabled", false, FloatingViewCallback(this, 0), true)
    private val isMotoSpacesEnabled: Boolean get() = motoSpacesEnabledPref.readValue() as Boolean
    /**
     * While true this blocks shouldShowFloatBubble; every attach-state change clears it.
     */
    var detachHandled = false
    var bubbleView: BubbleView? = null
    var menuView: FloatingMenu? = null
    /**
     * Holds the wall-clock millis of the most recent real detach, set in onAttachState.
     */
    var lastDetachTime = 0L

    init {
        addCleanup(motoSpacesEnabledPref)
    }

    /**
     * Both listeners are kept as fields so removeFloatViews can remove the same instances that
     * were added.
     */
    private val menuCallback = FloatingViewListener(this, 1)
    private val bubbleCallback = FloatingViewListener(this, 0)

    fun showBubble(animate: Boolean) {
        // Shows the bubble only when the stylus is not attached and has been attached at least
        // once since reboot. The menu is created here but not anchored.
        if (GlobalContext.get().get<SettingsProvider2>().getAttachState() !== AttachState.ATTACHED &&
            SettingsPrefs.getBoolean2("stylus_ever_attached_since_reboot", false)
        ) {
            ensureBubbleView()
            if (menuView == null) {
                menuView = FloatingMenu(context)
            }
            bubbleView!!.show(animate)
            bubbleView!!.addListener(bubbleCallback)
        }
    }

    fun showFloatBubble(startWithAnchor: Boolean) {
        // Uses the same gate as showBubble, plus check_to_enable_stylus_mode being false.
        if (SettingsPrefs.getBoolean2("stylus_ever_attached_since_reboot", false) &&
            GlobalContext.get().get<SettingsProvider2>().getAttachState() !== AttachState.ATTACHED &&
            !SettingsPrefs.getBoolean2("check_to_enable_stylus_mode", false)
        ) {
            ensureBubbleView()
            if (menuView == null) {
                menuView = FloatingMenu(context)
            }
            if (bubbleView != null) {
                // Anchors the menu to the bubble and registers both callbacks before the bubble
                // animates.
                menuView!!.setAnchor(bubbleView!!)
                bubbleView!!.addListener(bubbleCallback)
                menuView!!.addListener(menuCallback)
                bubbleView!!.animateVisibility(startWithAnchor)
            } else {
                menuView!!.show(startWithAnchor)
            }
        }
    }

    override fun registerReceivers() {
        super.registerReceivers()
        val intent = IntentFilter()
        intent.addDataScheme("package")
        intent.addDataSchemeSpecificPart("android", 0)
        intent.addAction("android.intent.action.OVERLAY_CHANGED")
        val receiver = MultiplexReceiver(3, this)
        // Listens for overlay changes on the android package, limited to senders holding the
        // ONLY_MOTO_NOTE permission; the cleanup below unregisters it.
        context.registerReceiver(
            receiver,
            intent,
            "com.motorola.stylus.ONLY_MOTO_NOTE",
            null,
            4
        )
        addCleanup(UnregisterTask(0, context, receiver))
        val context = this.context
        val motorolaFloatingViewManager = FpsPanelMonitor(context)
        val motorolaPanelListener = FloatingViewCallback(this, 1)
        // Starts the panel monitor on the main handler with FloatingViewCallback kind 1, and adds
        // a cleanup trigger that runs on teardown.
        motorolaFloatingViewManager.start(MainHandler.get(), motorolaPanelListener)
        addCleanup(Trigger { c1_2(12, motorolaFloatingViewManager).invoke() })

        AppContextHolder.addListener(true, CallbackDispatcher(this))
    }

    override fun onDestroy() {
        // Unlike removeFloatViews, this leaves both fields set.
        bubbleView?.destroy()
        menuView?.destroy()
    }

    fun updateFloatingViews(
        useAnimation: Boolean = false,
        isOnConfigurationChanged: Boolean = true
    ) {
        val settingsProvider2: SettingsProvider2 = GlobalContext.get().get<SettingsProvider2>()
        // Logs the same real-detach condition that shouldShowFloatBubble checks.
        Log.d(
            "FloatingViewManager",
            "checkFloatBubbleEnableState isStylusRealDetached = " +
                (settingsProvider2.getAttachState() === AttachState.USER_DETACHED ||
                    (settingsProvider2.isDetachReliable() && settingsProvider2.getAttachState() === AttachState.DETACHED))
        )
        CoroutineBuilders.launchJob {
            if (shouldShowFloatBubble()) {
                showFloatBubble(useAnimation)
            } else if (isOnConfigurationChanged) {
                removeFloatViews(useAnimation)
            }
        }
    }

    fun ensureBubbleView() {
        if (bubbleView == null) {
            bubbleView = BubbleView(context)
            // a click hides the bubble; its callback (FloatingViewListener kind 0) then shows the menu
            bubbleView!!.setOnClickListener { bubbleView?.animateVisibility(true) }
        }
    }

    /**
     * Every condition must hold: enabled, a stylus mode other than NONE, device_provisioned equal
     * to 1, unlocked, screen on, detachHandled false, a real detach and moto spaces off. A real
     * detach is USER_DETACHED, or DETACHED only when isDetachReliable; DETACHED with unreliable
     * detection returns false.
     */
    fun shouldShowFloatBubble(): Boolean {
        return if (!enabled) {
            false
        } else {
            val settingsProvider2: SettingsProvider2 = GlobalContext.get().get<SettingsProvider2>()
            settingsProvider2.getStylusMode() !== StylusMode2.NONE && Settings.Global.getInt(
                context.contentResolver,
                "device_provisioned",
                0
            ) == 1 && AppContextHolder.isUnlocked() && AppContextHolder.isScreenOn() && !detachHandled &&
                GlobalContext.get().get<SettingsProvider2>().let { provider ->
                    provider.getAttachState() === AttachState.USER_DETACHED ||
                        (provider.isDetachReliable() && provider.getAttachState() === AttachState.DETACHED)
                } && !isMotoSpacesEnabled
        }
    }

    fun removeFloatViews(isClosing: Boolean) {
        bubbleView?.let { bubble ->
            bubble.removeListener(bubbleCallback)
            // Swaps the manager callback for a StateCallbackAdapter before animating out. The
            // field is nulled right away, so a later show builds a new bubble.
            bubble.addListener(StateCallbackAdapter(bubble, 0))
            bubble.animateVisibility(isClosing)
            bubbleView = null
        }
        this.menuView.let { menu ->
            if (menu != null) {
                menu.removeListener(menuCallback)
                menu.addListener(StateCallbackAdapter(menu, 1))
                menu.animateVisibility(isClosing)
                this.menuView = null
            }
        }
        // Tips are dismissed even when neither view existed.
        StylusTipManager.dismissTips()
    }

    override fun onAttachState(
        stylusId: String,
        attachState: AttachState
    ) {
        this.detachHandled = false

        val provider = GlobalContext.get().get<SettingsProvider2>()
        val c = provider.getAttachState()
        // Reads the provider's current state rather than the attachState argument. A USER_DETACHED
        // or reliable DETACHED state records the time.
        if (c === AttachState.USER_DETACHED || (provider.isDetachReliable() && c === AttachState.DETACHED)) {
            lastDetachTime = System.currentTimeMillis()
        }
    }
}

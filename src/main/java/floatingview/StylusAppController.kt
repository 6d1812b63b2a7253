/*
 * Reacts to stylus events by updating floating views through an injected FloatingViewManager. A
 * connection refreshes them. An attach records a since-reboot flag, then either removes the views
 * or, on a coroutine, shows the bubble and may launch the single visible component. Registering
 * receivers adds a preference listener and queues its unregistration as cleanup.
 */
package floatingview

import android.app.Application
import android.content.Intent
import app.launcher.ComponentRegistry
import app.settings2.SettingsPrefs
import app.settings2.StylusSettingsViewModel
import app.stylus.PrefChangeListener
import com.bumptech.glide.startActivitiesSafely
import coroutine.CoroutineLauncher
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import stylus.notification.AttachState
import stylus.notification.BaseStylusModel
import stylus.notification.ConnectResult
import oneshot.Trigger

class StylusAppController(context: Application) : BaseStylusModel(context), KoinComponent {
    val controller: FloatingViewManager by inject()

    override fun onStylusConnected(sameInstance: String, isConnecting: Boolean, result: ConnectResult) {
        controller.updateFloatingViews()
    }

    override fun onAttachState(sameInstance: String, state: AttachState) {
        if (state === AttachState.ATTACHED) {
            // Written only on the first attach while the flag is still false.
            if (!SettingsPrefs.getBoolean2("stylus_ever_attached_since_reboot", false)) {
                SettingsPrefs.setBoolean("stylus_ever_attached_since_reboot", true)
            }
        }

        // Views are removed when the bubble should not show or posDefaultUnlocked is false.
        if (!controller.shouldShowFloatBubble() || !GlobalContext.get().get<StylusSettingsViewModel>().posDefaultUnlocked) {
            controller.removeFloatViews(true)
            return
        }
        CoroutineLauncher.launch {
            val visibleItems = ComponentRegistry.getVisibleItems(context, null)
            // With no visible items, the bubble shows only if checkNotePinned returns a component,
            // and nothing is launched.
            if (!visibleItems.isNotEmpty()) {
                val pinComponent = ComponentRegistry.checkNotePinned(context)
                if (pinComponent != null) {
                    controller.showFloatBubble(false)
                }
                return@launch
            }
            controller.showFloatBubble(false)
            // A lone visible item is launched unless check_note_is_pinned is true and
            // pinned_note_name is stored.
            if (visibleItems.size == 1 && (!SettingsPrefs.getBoolean2("check_note_is_pinned", false) || SettingsPrefs.getString("pinned_note_name") == null)) {
                val newSingleIntent = arrayOf(Intent().setComponent(visibleItems[0].componentName2))
                startActivitiesSafely(context, null, true, *newSingleIntent)
            }
        }
    }

    override fun registerReceivers() {
        super.registerReceivers()
        val prefs = SettingsPrefs.prefs
        val listener = PrefChangeListener(2, this)
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // The cleanup keeps the same listener instance so it can be unregistered.
        addCleanup(Trigger { prefs.unregisterOnSharedPreferenceChangeListener(listener) })
    }
}

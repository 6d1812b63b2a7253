/*
 * Launches the secure note activity of a configured package when the stylus is pulled out while
 * the device is locked or the screen is off. On registration it also runs note conversion and
 * listens for create-note broadcasts. onAttachState passes a chain of gates before resolving the
 * target package. registerReceivers adds a receiver whose cleanup is registered, so it is undone
 * with the model.
 */
package floatingview

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.text.TextUtils
import app.ai.helper.CoroutineBuilders
import app.convert.NoteConvertor
import app.receiver.MultiplexReceiver
import app.settings.AppContextHolder
import app.settings.AppUtil
import app.settings.Logger2
import app.settings.UnregisterTask
import app.settings2.SettingsPrefs
import com.bumptech.glide.startActivitiesSafely
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import stylus.notification.AttachState
import stylus.notification.BaseStylusModel
import stylus.notification.SettingsProvider2
import stylus.notification.StylusMode2

/** Opens the lock screen note on stylus detach and listens for create-note broadcasts. */
public class NoteActivityModel(context: Context) : BaseStylusModel(context), KoinComponent {
    // Launch the secure note activity when the stylus is detached while the device is locked or the screen is off.
    override fun onAttachState(stylusId: String, attachState: AttachState) {
        val stylusMode = GlobalContext.get().get<SettingsProvider2>().getStylusMode()
        // Only USER_DETACHED qualifies; plain DETACHED, a NONE stylus mode, an unprovisioned
        // device or a disabled model all return early.
        if (stylusMode == StylusMode2.NONE ||
            Settings.Global.getInt(context.contentResolver, "device_provisioned", 0) != 1 ||
            !enabled || attachState != AttachState.USER_DETACHED
        ) {
            return
        }
        if (AppContextHolder.isUnlocked() && AppContextHolder.isScreenOn()) {
            return
        }
        // pos_locked_switch defaults to true, so an unset preference allows the launch.
        if (!SettingsPrefs.prefs.getBoolean("pos_locked_switch", true)) {
            return
        }
        // A null or empty stored package means nothing is launched. A package whose label lookup
        // comes back empty falls back to this app's own package.
        var findPos: String? = SettingsPrefs.getPosLocked()
        if (findPos != null && findPos.length != 0) {
            if (TextUtils.isEmpty(
                    AppUtil.getAppLabel(
                        context,
                        findPos
                    )
                )
            ) {
                findPos = context.packageName
            }
        } else {
            findPos = null
        }
        if (findPos != null) {
            if (findPos.length <= 0) {
                findPos = null
            }
            if (findPos != null) {
                Logger2.log("NoteActivityModel", "detached, startLockScreenNoteActivity")
                val context2 = context
                // setPackage restricts the open intent to the resolved package.
                startActivitiesSafely(context2, null, true, Intent("com.motorola.stylus.secure.OPEN").setPackage(findPos))
                return
            }
        }
    }

    override fun registerReceivers() {
        super.registerReceivers()

        // Reset the conversion flag and run the note conversion.
        CoroutineBuilders.launchTask {
            // Runs on each registration and clears flag_converting before the conversion starts.
            SettingsPrefs.setBoolean("flag_converting", false)
            getKoin().get<NoteConvertor>().runConversion()
        }

        // Listen to intents to create a note.
        val actions = arrayOf("com.motorola.stylus.CREATE_NOTE")
        val filter = IntentFilter()
        for (action in actions) {
            filter.addAction(action)
        }
        val receiver = MultiplexReceiver(4, this)
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. MultiplexReceiver kind 4
        // handles the ones that arrive, and the cleanup unregisters it.
        context.registerReceiver(receiver, filter, null, null, Context.RECEIVER_NOT_EXPORTED)
        addCleanup(UnregisterTask(0, context, receiver))
    }
}

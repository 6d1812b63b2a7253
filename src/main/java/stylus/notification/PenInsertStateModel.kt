/*
 * Mirrors the stylus attach state into a global boolean setting named pen_insert_state and plays a
 * vibration on insertion-type changes. The setting is a ContentSettingValue that backs a delegated
 * property, so assigning that property writes the setting. Attach events from the base model's
 * callbacks update it unless the stylus mode is NONE. This model reports that it does not support
 * a pen.
 */
package stylus.notification

import android.app.Application
import android.os.CombinedVibration
import android.os.VibratorManager
import android.provider.Settings
import app.ai.helper.CoroutineBuilders
import app.settings.ContentSettingValue
import app.settings.DimensionUtils
import app.settings.Logger2
import app.settings2.StylusSettingsViewModel
import com.motorola.android.provider.MotorolaSettings
import org.koin.core.context.GlobalContext

class PenInsertStateModel(
        context: Application
) : BaseStylusModel(context = context) {

    companion object {
        private const val penStateKey = "pen_insert_state"
    }

    private val penStateSetting = ContentSettingValue(
            MotorolaSettings.Global::class.java,
            context.contentResolver,
            penStateKey,
            false,
            null,
            true
    )

    /**
     * Delegated to penStateSetting, so each assignment writes through to the global setting.
     */
    private var motoGlobalPenStateValue: Boolean by penStateSetting

    init {
        CoroutineBuilders.register(this, penStateSetting)
    }

    override fun onAttachState(key: String, attachState: AttachState) {
        val mode = GlobalContext.get().get<SettingsProvider2>().stylusMode
        if (mode == StylusMode2.NONE) {
            // With no stylus mode, neither the setting nor the vibration is touched.
            return
        }
        // The setting is true only for ATTACHED. Every other state writes false.
        motoGlobalPenStateValue = attachState == AttachState.ATTACHED

        val settingsProvider = GlobalContext.get().get<SettingsProvider2>()
        context.let {
            // These checks read the provider's attachState, not the parameter. For example, an
            // active stylus in DETACHED gets no vibration, while a non-active stylus in DETACHED
            // vibrates. USER_DETACHED never vibrates.
            if (settingsProvider.attachState != AttachState.USER_DETACHED
                    && (!settingsProvider.isStylusActive() || settingsProvider.attachState != AttachState.DETACHED)
                    && GlobalContext.get().get<StylusSettingsViewModel>().vibrateAvaiable) {
                try {
                    val vibratorManager = it.getSystemService("vibrator_manager") as VibratorManager
                    Logger2.log("Stylus insert play vibrate vibratorManager:" + vibratorManager)
                    vibratorManager.vibrate(CombinedVibration.createParallel(DimensionUtils.getVibrationEffect()))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }

            Settings.Global.getInt(it.contentResolver, "device_provisioned", 0)
        }
    }

    override fun isPenSupported() = false
}

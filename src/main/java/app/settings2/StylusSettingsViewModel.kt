/*
 * Exposes the stylus settings screen's switches as delegated properties: most are backed by
 * MotorolaSettings Secure or System values through ContentSettingValue, each handed to addCleanup,
 * and the rest by SettingsPrefs.store through preference. The companion maps a settings key to the
 * activity that edits it. The single-click action is kept as a JSON string; setSingleClickAction
 * writes it and getSingleClickAction maps its "value" back to an action object. registerReceivers
 * seeds stored values once, guarded by the "is_init" flag, and then rewrites the single-click
 * entry whenever it resolves to CreateMoteAction.
 */
package app.settings2

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.bumptech.glide.startActivitiesSafely
import com.motorola.android.provider.MotorolaSettings
import com.motorola.stylus.R
import com.motorola.stylus.settings.activity.SubSettingActivity
import com.motorola.stylus.settings.activity.SubStylusActionsSettingActivity
import com.motorola.stylus.settings.fragment.StylusActionsFragment
import com.motorola.stylus.settings.fragment.SubStylusActionsFragment
import common.preference
import org.json.JSONObject
import app.settings.AppUtil
import app.settings.ContentSettingValue
import stylus.notification.BaseStylusModel
import stylus.notification.ConnectResult

class StylusSettingsViewModel(context: Application): BaseStylusModel(context) {

    companion object {

        /**
         * Keys not listed below fall through the when, which has no else branch, so nothing is
         * started. The handwriting key opens an activity in another package by explicit class
         * name; "settings_stylus_actions" uses SubStylusActionsSettingActivity with
         * StylusActionsFragment and passes true as the third argument, where
         * startSubSettingActivity passes false.
         */
        fun openSettingsForKey(context: Context, key: String) {
            when(key) {
                "hand_writing_enabled" -> {
                    startActivitiesSafely(context, null, true, Intent().apply {
                        setClassName("com.motorola.handwriting", "com.motorola.handwriting.settings.HandwritingSettingsActivity")
                    })
                }
                "stylus_single_click_action" -> {
                    startSubSettingActivity(
                            context,
                            key,
                            context.getString(R.string.single_click_button_title)
                    )
                }
                "stylus_report_play_pause" -> {
                    startSubSettingActivity(
                            context,
                            key,
                            context.getString(R.string.media_control_title)
                    )
                }
                "settings_actions_air_mouse" -> {
                    startSubSettingActivity(
                            context,
                            key,
                            context.getString(R.string.air_mouse_title)
                    )
                }
                "moto_note_stylus_actions_enabled" -> {
                    startSubSettingActivity(
                            context,
                            key,
                            context.getString(R.string.moto_note_title)
                    )
                }
                "coloring_book_stylus_actions_enabled" -> {
                    startSubSettingActivity(
                            context,
                            key,
                            context.getString(R.string.coloring_book_title)
                    )
                }
                "screen_editor_stylus_actions_enabled" -> {
                    startSubSettingActivity(
                            context,
                            key,
                            context.getString(R.string.screen_editor_title)
                    )
                }
                "settings_stylus_actions" -> {
                    Intent(context, SubStylusActionsSettingActivity::class.java).apply {
                        putExtra("preference_key", key)
                        putExtra("preference_title", context.getString(R.string.stylus_actions_title))
                        putExtra("preference_fragment", StylusActionsFragment::class.java.name)
                    }.run {
                        startActivitiesSafely(context, null, true, this)
                    }
                }
            }
        }

        /**
         * Packs the key, the title and the SubStylusActionsFragment class name as extras, under
         * the same three extra names the stylus-actions branch uses.
         */
        private fun startSubSettingActivity(context: Context, key: String, title: String) {
            Intent(context, SubSettingActivity::class.java).apply {
                putExtra("preference_key", key)
                putExtra("preference_title", title)
                putExtra("preference_fragment", SubStylusActionsFragment::class.java.name)
            }.run {
                startActivitiesSafely(context, null, false, this)
            }
        }

        /**
         * These aliases expose the AppUtil components under stylus-specific names.
         */
        val MOTO_NOTE_COMPONENT: ComponentName = AppUtil.NOTE_MANAGER_COMPONENT

        val COLORING_BOOK_COMPONENT: ComponentName = AppUtil.COLORBOOK_COMPONENT

        val SCREEN_EDITOR_COMPONENT: ComponentName = AppUtil.SCREENSHOT_EDITOR_COMPONENT
    }

    /**
     * Only "value" (primaryName) is read back by getSingleClickAction; "type" (secondaryName) is
     * stored alongside it. For example, a spec whose primaryName is
     * "com.motorola.systemui.action.TAKE_SCREENSHOT" is read back as ScreenshotAction.
     */
    fun setSingleClickAction(spec: ActivityIntentSpec) {
        val jsonSpec = JSONObject()
        jsonSpec.put("type", spec.secondaryName)
        jsonSpec.put("value", spec.primaryName)
        stylusSingleClickSavedJson = jsonSpec.toString()
    }

    /**
     * A null stored value becomes "", which JSONObject rejects with an exception, as it does for a
     * missing "value" key; runCatching turns both cases into null, which falls to NoAction. Two
     * distinct stored values both resolve to CreateMoteAction.
     */
    fun getSingleClickAction(): ActivityIntentSpec {
        val savedJson = stylusSingleClickSavedJson
        val action = runCatching {
                JSONObject(savedJson.orEmpty()).getString("value")
            }.getOrNull()
            return when {
                action == "com.motorola.stylus/.UnlockScreenNoteActivity" -> CreateMoteAction()
                action == ActivityIntentSpec.MAIN_ACTIVITY_COMPONENT -> CreateMoteAction()
                action == "com.motorola.systemui.action.TAKE_SCREENSHOT" -> ScreenshotAction()
                action == "com.motorola.systemui.action.TAKE_SCREENSHOT_AND_EDIT" -> ScreenshotAndEditAction()
                else -> NoAction()
            }
    }

    /**
     * Defaults to true when the Secure entry is absent.
     */
    var natrualInputAvailable: Boolean by ContentSettingValue(
            MotorolaSettings.Secure::class.java,
            context.contentResolver,
            "hand_writing_enabled",
            true,
            null,
            true
    ).also { addCleanup(it) }

    /**
     * getIdentifier returns 0 when no such bool exists in the "android" package, and getBoolean(0)
     * then throws, so devices without the resource yield false.
     */
    val supportsHandwriting: Boolean = runCatching {
        context.resources.getBoolean(
                context.resources.getIdentifier("zz_moto_support_handwriting", "bool", "android")
        )
    }.getOrElse { false }

    /**
     * Defaults to false; onStylusConnected can also clear it.
     */
    var thirdPartyAvailable: Boolean by ContentSettingValue(
            MotorolaSettings.Secure::class.java,
            context.contentResolver,
            "third_party_stylus_enabled",
            false,
            null,
            true
    ).also { addCleanup(it) }

    var playPauseAvailable: Boolean by ContentSettingValue(
            MotorolaSettings.Secure::class.java,
            context.contentResolver,
            "stylus_report_play_pause",
            true,
            null,
            true
    ).also { addCleanup(it) }

    /**
     * This is the only switch read from the System table; the other content-backed switches use
     * Secure.
     */
    var hoverAvailable: Boolean by ContentSettingValue(
            MotorolaSettings.System::class.java,
            context.contentResolver,
            "show_hovers",
            false,
            null,
            true
    ).also { addCleanup(it) }

    var airMouseAvailable: Boolean by ContentSettingValue(
            MotorolaSettings.Secure::class.java,
            context.contentResolver,
            "settings_actions_air_mouse",
            true,
            null,
            true
    ).also { addCleanup(it) }

    var motoNoteAvailable: Boolean by ContentSettingValue(
            MotorolaSettings.Secure::class.java,
            context.contentResolver,
            "moto_note_stylus_actions_enabled",
            true,
            null,
            true
    ).also { addCleanup(it) }

    var coloringBookAvailable: Boolean by ContentSettingValue(
            MotorolaSettings.Secure::class.java,
            context.contentResolver,
            "coloring_book_stylus_actions_enabled",
            true,
            null,
            true
    ).also { addCleanup(it) }

    var screenEditorAvailable: Boolean by ContentSettingValue(
            MotorolaSettings.Secure::class.java,
            context.contentResolver,
            "screen_editor_stylus_actions_enabled",
            true,
            null,
            true
    ).also { addCleanup(it) }

    /**
     * Preference-backed values live in SettingsPrefs.store instead of the shared settings
     * provider; the last argument is a change callback, null here.
     */
    var autoTurnOnBtAvailable: Boolean by preference(SettingsPrefs.store, "settings_stylus_auto_bt", false, false, null)

    /**
     * The only preference in this class given a callback, onRemovalReminderSettingChanged.
     */
    var removalReminderAvailable: Boolean by preference(SettingsPrefs.store, "settings_loss_reminder", true, false, ::onRemovalReminderSettingChanged)

    var lastKnownLocationAvailable: Boolean by preference(SettingsPrefs.store, "key_last_known_location", false, false, null)

    var defaultPosLocked: Boolean by preference(SettingsPrefs.store, "pos_locked_switch", true, false, null)

    /**
     * -1 stands for "no usage time recorded yet".
     */
    var stylusLastUsageTime: Long by preference(SettingsPrefs.store, "stylus_last_usage_time", -1L, false, null)

    var isRequestLocationPermissionsTriggered: Boolean by preference(SettingsPrefs.store, "request_location_permissions_triggered", false, false, null)

    var isStylusSettingsValuesInitialize: Boolean by preference(SettingsPrefs.store, "is_init", false, false, null)

    /**
     * Latitude and longitude are held together in one comma-separated string, with "0.00,0.00" as
     * the default.
     */
    var lastLocation: String by preference(SettingsPrefs.store, "settings_record_last_usage_location", "0.00,0.00", false, null)

    var vibrateAvaiable: Boolean by preference(SettingsPrefs.store, "settings_vibrate", true, false, null)

    var soundAvailable: Boolean by preference(SettingsPrefs.store, "settings_play_sound", false, false, null)

    var posDefaultUnlocked: Boolean by preference(SettingsPrefs.store, "settings_pull_out_stylus", true, false, null)

    var shortcutsLabelSetting: Boolean by preference(SettingsPrefs.store, "shortcut_panel_label_settings", true, false, null)

    var stylusActionTutorialCompleted: Boolean by ContentSettingValue(
            MotorolaSettings.Secure::class.java,
            context.contentResolver,
            "stylus_action_tutorial_completed",
            false,
            null,
            true
    ).also { addCleanup(it) }

    /**
     * Holds the JSON written by setSingleClickAction; the default is "", which
     * getSingleClickAction resolves to NoAction.
     */
    var stylusSingleClickSavedJson: String? by ContentSettingValue(
            MotorolaSettings.Secure::class.java,
            context.contentResolver,
            "stylus_single_click_action",
            "",
            null,
            true
    ).also { addCleanup(it) }

    /**
     * super.registerReceivers runs first, before any settings are touched here.
     */
    override fun registerReceivers() {
        super.registerReceivers()

        // The flag is set before the writes, so this block runs at most once per preference store.
        // Each self-assignment reads through the delegate, getting the default when nothing is
        // stored, and then writes that value back, leaving an explicit entry in the settings
        // table.
        if (!isStylusSettingsValuesInitialize) {
            isStylusSettingsValuesInitialize = true
            // Write the current values, defaults included, back to their settings
            natrualInputAvailable = natrualInputAvailable
            thirdPartyAvailable = thirdPartyAvailable
            airMouseAvailable = airMouseAvailable
            vibrateAvaiable = vibrateAvaiable
            stylusActionTutorialCompleted = stylusActionTutorialCompleted
        }

        // Rewrites the stored JSON from CreateMoteAction's own names, so either note value
        // recognised by getSingleClickAction ends up stored in the form that CreateMoteAction
        // produces.
        val action = getSingleClickAction()
        if (action is CreateMoteAction) {
            setSingleClickAction(action)
        }
    }

    /**
     * Only a connection reported with the battery level already read clears the third-party
     * switch; other connections leave it unchanged.
     */
    override fun onStylusConnected(address: String, wasBatteryLevelAlreadyRead: Boolean, result: ConnectResult) {
        if (wasBatteryLevelAlreadyRead) {
            thirdPartyAvailable = false
        }
    }

    /**
     * Returns false in every case, without reading the thirdPartyAvailable setting.
     */
    override fun isThirdPartyAvailable(): Boolean {
        return false
    }

    private fun onRemovalReminderSettingChanged(isEnabled: Boolean) {
    }
}

/*
 * Hosts the note app's settings screen. The activity gives its host base a layout and the nested
 * fragment's class name, and the fragment routes every preference event by key. Clicks open
 * sub-screens or the transcription language dialog. Each bind sets enabled state, checked state
 * and summaries from the PRC device check, the stylus mode, feature flags and sync settings, all
 * fetched from the Koin global container. Changes write sync prefs or refresh summaries, and
 * onResume clears a pending sync trigger flag.
 */
package com.motorola.stylus.settings.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.motorola.android.provider.MotorolaSettings
import com.motorola.stylus.R
import com.motorola.stylus.note.TranscriptionDialogs
import com.motorola.stylus.settings.dev.DevSettingsActivity
import com.motorola.stylus.settings.fragment.AboutFragment
import com.motorola.stylus.settings.preference.NotePreference
import com.motorola.stylus.settings.preference.NoteSwitchPreference
import com.motorola.stylus.settings.preference.SyncPreference
import com.motorola.stylus.sync.SyncAccountManager
import com.motorola.stylus.sync.SyncSettings
import app.sync2.ContextWrapperHolder
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import app.settings2.SettingsPrefs
import org.koin.core.context.GlobalContext
import app.floatingmenu.SettingsHostActivity
import settingsobserver.observeSetting
import app.settings.ContentSettingValue
import app.settings.LogTags
import app.settings.Logger2
import app.settings.SystemPropertiesMethods
import settingsutil.motoNoteDevMode
import app.aicore.AiModelAvailability
import stylus.notification.SettingsProvider2
import stylus.notification.StylusMode2
import app.stylus.FeatureFlags
import stylus.TranscriptionLanguage

class NoteSettingActivity : SettingsHostActivity() {

    override val layoutResId: Int = R.layout.note_setting_layout

    /**
     * Points the host at the nested NoteSettingsFragment below by its class name rather than by an
     * instance.
     */
    override val fragmentClassName: String = NoteSettingsFragment::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This back arrow is the home button that onOptionsItemSelected turns into finish().
        toolBar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home closes the screen and returns true to consume the event; every other item goes
            // to the base class.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each hook switches on the preference key. A key not listed does nothing on bind or change,
     * and returns false on click so it is reported as unhandled.
     */
    class NoteSettingsFragment : BaseSettingsFragment() {
        override fun getPreferencesResId(): Int = R.xml.note_settings

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            super.onCreatePreferences(savedInstanceState, rootKey)
            // Only debug builds watch the global moto_note_dev_mode setting, with
            // DevModeChangeCallback receiving changes. The when picks a context by the owner's
            // type and falls back to requireContext(), which throws if the fragment is not
            // attached.
            if (LogTags.isDebugBuild) {
                // Context lookup works for any kind of owner
                val ownerContext = when (val owner: Any = this) {
                    is ContextWrapperHolder -> owner.context
                    is View -> owner.context
                    else -> requireContext()
                }
                // The setting is read as a Boolean defaulting to false, through the owner's
                // content resolver.
                observeSetting(
                    this,
                    ContentSettingValue(
                        Settings.Global::class.java,
                        ownerContext.contentResolver,
                        "moto_note_dev_mode",
                        false,
                        DevModeChangeCallback(this),
                        true
                    )
                )
            }
        }

        /**
         * Returns true only for keys it acts on.
         */
        override fun onNotePreferenceClick(clickedPref: NotePreference, key: String): Boolean {
            return when (key) {
                "settings_about" -> {
                    // Reuses the generic SubSettingActivity. The extras tell it which fragment to
                    // host (AboutFragment), which title and key to use, and to hide the help icon.
                    com.bumptech.glide.startActivitiesSafely(context, null, false, Intent(context, SubSettingActivity::class.java).apply {
                        putExtra("preference_key", key)
                        putExtra("preference_title", resources.getString(R.string.settings_about))
                        putExtra("preference_fragment", AboutFragment::class.java.name)
                        putExtra("dont_show_help_icon", true)
                    })
                    true
                }
                "moto_note_dev_mode" -> {
                    com.bumptech.glide.startActivitiesSafely(context, null, false, Intent(requireContext(), DevSettingsActivity::class.java))
                    true
                }
                "settings_instant_note_backup" -> {
                    // This is an implicit action intent pinned to this app's own package, so only
                    // a handler inside the app can receive it.
                    com.bumptech.glide.startActivitiesSafely(
                        context,
                        null,
                        false,
                        Intent("com.motorola.stylus.databackup.LOGIN").setPackage(requireContext().packageName)
                    )
                    true
                }
                "transcription_language" -> {
                    // The listener holds this fragment, the clicked preference and its key. It is
                    // assigned before the dialog is shown, so a language pick is already wired
                    // when the dialog appears.
                    TranscriptionDialogs(requireContext()).apply {
                        onLanguageChanged = NotePrefConfirmListener(this@NoteSettingsFragment, clickedPref, key)
                    }.showLanguageDialog(true)
                    true
                }
                "stylus_setting_link" -> {
                    com.bumptech.glide.startActivitiesSafely(context, null, true, Intent(requireContext(), StylusSettingsActivity::class.java))
                    true
                }
                "default_pen_setting" -> {
                    com.bumptech.glide.startActivitiesSafely(context, null, false, Intent(requireContext(), DefaultPenSettingsActivity::class.java))
                    true
                }
                else -> false
            }
        }

        /**
         * Runs per preference to refresh its state from current settings; nothing here writes
         * settings.
         */
        override fun onBindNotePreference(resumedPreference: NotePreference, prefKey: String) {
            when (prefKey) {
                "moto_note_dev_mode" -> {
                    resumedPreference.isEnabled = motoNoteDevMode
                }
                "settings_about" -> {
                    resumedPreference.isEnabled = true
                }
                "settings_instant_note_backup" -> {
                    // Off PRC devices the backup entry is disabled and keeps its XML summary. On
                    // PRC it shows the backup summary, but only when that summary is non-empty.
                    if (!SystemPropertiesMethods.isPrcDevice) {
                        resumedPreference.isEnabled = false
                    } else {
                        val summary = getBackupSummary()
                        if (!summary.isNullOrEmpty()) resumedPreference.summary = summary
                    }
                }
                "stylus_setting_link" -> {
                    // The stylus link is usable only when a stylus mode other than NONE is
                    // reported.
                    resumedPreference.isEnabled = GlobalContext.get().get<SettingsProvider2>().mode != StylusMode2.NONE
                }
                "default_pen_setting" -> {
                    // Unlike the stylus link, the default pen entry also stays enabled on PRC
                    // devices whatever the stylus mode is.
                    resumedPreference.isEnabled = GlobalContext.get().get<SettingsProvider2>().mode != StylusMode2.NONE || SystemPropertiesMethods.isPrcDevice
                }
                "transcription_language" -> {
                    when {
                        // The entry is disabled when text summarization is off or the device is
                        // PRC, and then its summary is left untouched.
                        !FeatureFlags.isTextSummarizationEnabled() || SystemPropertiesMethods.isPrcDevice -> {
                            resumedPreference.isEnabled = false
                        }
                        else -> {
                            resumedPreference.isEnabled = true
                            // Example: moto_ai_lang "pt" gives the Portuguese summary. A null
                            // context, a missing value or any other code such as "fr" maps to null
                            // and falls through to the English summary.
                            val languageSetting = when (context?.let { MotorolaSettings.Secure.getString(it.contentResolver, "moto_ai_lang") }) {
                                "en" -> TranscriptionLanguage.ENGLISH
                                "pt" -> TranscriptionLanguage.PORTUGUESE
                                "es" -> TranscriptionLanguage.SPANISH
                                else -> null
                            }
                            if (languageSetting == TranscriptionLanguage.ENGLISH) {
                                resumedPreference.setSummary(R.string.transcription_language_english)
                            } else if (languageSetting == TranscriptionLanguage.PORTUGUESE) {
                                resumedPreference.setSummary(R.string.transcription_language_portuguese)
                            } else if (languageSetting == TranscriptionLanguage.SPANISH) {
                                resumedPreference.setSummary(R.string.transcription_language_spanish)
                            } else {
                                resumedPreference.setSummary(R.string.transcription_language_english)
                            }
                        }
                    }
                }
                "settings_auto_sync_notes" -> {
                    // On PRC the auto sync switch is disabled and the method returns early, so
                    // neither summary nor checked state is set. The cast throws if this key is
                    // bound to something other than a SyncPreference.
                    if (SystemPropertiesMethods.isPrcDevice) {
                        (resumedPreference as SyncPreference).isEnabled = false
                        return
                    }
                    Logger2.log("BaseSettingsFragment", "onPreferenceInitCallback for Auto sync")
                    val syncSettings = GlobalContext.get().get<SyncSettings>()
                    // The summary is replaced only when getBackupSummary returns non-null;
                    // otherwise the existing one stays.
                    getBackupSummary()?.also {
                        (resumedPreference as SyncPreference).setSummary(it)
                    }
                    (resumedPreference as SyncPreference).setChecked(syncSettings.isAutoSyncEnabled())
                    Logger2.log("BaseSettingsFragment", "Auto sync toggle switch state: ${resumedPreference.isChecked}")
                }
                "settings_use_mobile_data" -> {
                    // The checked state comes from allow_sync_mobile_data, false when unset.
                    val syncSettings = GlobalContext.get().get<SyncSettings>()
                    (resumedPreference as NoteSwitchPreference).setChecked(syncSettings.prefs.getBoolean("allow_sync_mobile_data", false))
                    val isDisabled = !syncSettings.isAutoSyncEnabled()
                    (resumedPreference as NoteSwitchPreference).takeIf { it.disabled != isDisabled }?.apply {
                        disabled = isDisabled
                        notifyDependencyChanged()
                    }
                    (resumedPreference as NoteSwitchPreference).setVisible(syncSettings.isAutoSyncEnabled())
                }
                "settings_instant_note_watermark" -> {
                    (resumedPreference as NoteSwitchPreference).setChecked(SettingsPrefs.getInstantNoteWatermark())
                }
                "settings_instant_note_auto_shape" -> {
                    (resumedPreference as NoteSwitchPreference).run {
                        // Both conditions are needed: a shape recognition model must be available,
                        // and either a stylus mode other than NONE or a PRC device.
                        isEnabled = AiModelAvailability.isShapeRecognitionAvailable(requireContext()) && (GlobalContext.get().get<SettingsProvider2>().mode != StylusMode2.NONE || SystemPropertiesMethods.isPrcDevice)
                        // The resource default applies only while settings_instant_note_auto_shape
                        // has never been stored.
                        val defaultAutoShape = SettingsPrefs.getApplication().resources.getBoolean(R.bool.default_auto_shape)
                        setChecked(SettingsPrefs.prefs.getBoolean("settings_instant_note_auto_shape", defaultAutoShape))
                    }
                }
            }
        }

        override fun onNotePreferenceChanged(changedPref: NotePreference, key: String, value: Boolean) {
            when (key) {
                "settings_auto_sync_notes" -> {
                    Logger2.log("BaseSettingsFragment", "Auto sync notes preference value changed")
                    // Toggling auto sync stores nothing here; it only launches the app's own login
                    // action, with the package taken from the Koin Context.
                    com.bumptech.glide.startActivitiesSafely(
                        context,
                        null,
                        false,
                        Intent("com.motorola.stylus.databackup.LOGIN").setPackage((GlobalContext.get().get<Context>()).packageName)
                    )
                }
                "settings_use_mobile_data" -> {
                    Logger2.log("BaseSettingsFragment", "Use mobile data preference value changed = $value")
                    // The new value is stored with apply(), an asynchronous write, and then a sync
                    // is marked pending.
                    GlobalContext.get().get<SyncSettings>().prefs.also {
                        it.putBoolean("allow_sync_mobile_data", value)
                        it.apply()
                    }
                    GlobalContext.get().get<SyncAccountManager>().setSyncPending(true)
                }
                "transcription_language" -> {
                    // The Boolean value is ignored here. The language is re-read from moto_ai_lang
                    // with the same mapping as on bind, and null or unknown codes fall back to
                    // English.
                    val preferenceLanguage = when (context?.let { MotorolaSettings.Secure.getString(it.contentResolver, "moto_ai_lang") }) {
                        "en" -> TranscriptionLanguage.ENGLISH
                        "pt" -> TranscriptionLanguage.PORTUGUESE
                        "es" -> TranscriptionLanguage.SPANISH
                        else -> null
                    }
                    if (preferenceLanguage == TranscriptionLanguage.ENGLISH) {
                        changedPref.setSummary(R.string.transcription_language_english)
                    } else if (preferenceLanguage == TranscriptionLanguage.PORTUGUESE) {
                        changedPref.setSummary(R.string.transcription_language_portuguese)
                    } else if (preferenceLanguage == TranscriptionLanguage.SPANISH) {
                        changedPref.setSummary(R.string.transcription_language_spanish)
                    } else {
                        changedPref.setSummary(R.string.transcription_language_english)
                    }
                }
            }
        }

        /**
         * On non-PRC devices this returns null when no drive login ID exists or the ID is empty.
         * On PRC devices it always returns a string.
         */
        fun getBackupSummary(): String? {
            val syncAccountManager = GlobalContext.get().get<SyncAccountManager>()
            return if (SystemPropertiesMethods.isPrcDevice) {
                val isSyncEnabled = syncAccountManager.syncSettings.isAutoSyncEnabled()
                val isCtaConditionAccepted = SettingsPrefs.getBoolean2(
                        "cta_dialog_advanced_condition_accepted",
                        false
                )

                // Example: sync on with the CTA condition not accepted gives the CTA summary, and
                // the last-sync time is not shown.
                if (!isCtaConditionAccepted && isSyncEnabled) {
                    return getString(R.string.settings_backup_notes_cta_summary)
                }

                // On PRC the On/Off label takes the place of an account name in the formatted
                // summary.
                formatLastSyncSummary(getString(if (isSyncEnabled) R.string.summary_text_on else R.string.summary_text_off))
            } else {
                syncAccountManager.driveService.getLoggedInId()?.takeIf { it.isNotEmpty() }?.let {
                    formatLastSyncSummary(it)
                }
            }
        }

        /**
         * A stored last_sync_time of 0 or less, or none at all, gives the signed-in summary
         * without a time.
         */
        fun formatLastSyncSummary(account: String): String {
            val syncSettings = GlobalContext.get().get<SyncSettings>()
            val lastSyncTime = syncSettings.prefs.getLong("last_sync_time", 0L)
            return if (lastSyncTime > 0) {
                // Uses a long date with a short time in the device's default locale; the stored
                // value is read as epoch milliseconds.
                val dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault())
                getString(R.string.settings_backup_notes_last_sync_summary, account, dateFormat.format(Date(lastSyncTime)))
            } else {
                getString(R.string.settings_backup_notes_signed_in_summary, account)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // When sync_trigger_pending is set, the pending state is cleared in SyncAccountManager and
        // the flag is reset with an asynchronous apply(), so the reset runs once per set flag.
        if (GlobalContext.get().get<SyncSettings>().prefs.getBoolean("sync_trigger_pending", false)) {
            (GlobalContext.get().get<SyncAccountManager>()).setSyncPending(false)
            GlobalContext.get().get<SyncSettings>().prefs.also {
                it.putBoolean("sync_trigger_pending", false)
                it.apply()
            }
        }
    }
}

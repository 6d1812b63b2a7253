/*
 * Builds the stylus settings screen from an androidx.preference XML resource and keeps its rows in
 * step with the stylus state held by SettingsProvider2 and StylusSettingsViewModel.
 * onCreatePreferences binds each row by key into lateinit fields, attaches click listeners and
 * registers a stylus state listener; every later method relies on those fields already being set.
 * onResume registers the listeners again, shows or hides rows by stylus mode, rebuilds summaries
 * and checked states in refreshPreferences, and may start a short stylus scan. onPause undoes the
 * registrations and stops any discovery still running, while a cancelled activity result sets
 * needsRefresh to skip the next resume's scan.
 */
package com.motorola.stylus.settings.fragment

import a8.ToggleChangeListener
import android.content.Intent
import android.icu.text.DecimalFormat
import android.icu.text.NumberFormat
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import floatingview.FloatingViewCallback
import listener.MultiplexCallback
import com.bumptech.glide.startActivitiesSafely
import com.motorola.stylus.R
import com.motorola.stylus.settings.activity.BaseSettingsFragment
import com.motorola.stylus.settings.preference.LastRemovalPreference
import com.motorola.stylus.settings.preference.NotePreference
import com.motorola.stylus.settings.preference.NoteSwitchPreference
import com.motorola.stylus.settings.activity.SubStylusActionsSettingActivity
import stylus.notification.AttachState
import stylus.notification.SettingsProvider2
import stylus.notification.StylusMode2
import app.dfu.DfuModeController as StylusScanner
import java.util.Arrays
import java.util.Locale
import app.settings.AppUtil
import app.settings.PreferenceDelegate
import app.settings.observeStringPreference
import app.dialogs.Logger2
import coroutines.CoroutineLauncher
import org.koin.core.context.GlobalContext
import app.settings2.SettingsPrefs
import app.settings2.StylusSettingsViewModel
import app.settings3.PullOutStylusSummaryUpdater
import app.settings3.StylusPreferenceListener
import app.settings3.StylusSettingsCallback
import com.motorola.stylus.settings.activity.ControllerProvider

class StylusSettingsFragment : BaseSettingsFragment() {
    /**
     * Set by onActivityResult when the result code is 0 (Activity.RESULT_CANCELED) and cleared in
     * onPause; while true, onResume does not start a scan.
     */
    var needsRefresh = false
    /**
     * These lateinit fields are assigned only in onCreatePreferences, so reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mLossReminderPreferences: NoteSwitchPreference
    lateinit var mLastUsagePreferences: LastRemovalPreference
    lateinit var mPullOutStylusPreference: NoteSwitchPreference
    lateinit var mPosLockedPref: Preference
    lateinit var globalHandwritingPref: NoteSwitchPreference
    lateinit var autoTurnOnBtPref: NoteSwitchPreference
    lateinit var stylusActionsPref: NotePreference
    lateinit var firmwareUpdatePref: Preference
    lateinit var showHoverPref: NoteSwitchPreference
    lateinit var thirdPartyStylusPref: Preference
    /**
     * The initializer runs on the first read of value; in this class that read happens only on
     * paths guarded by StylusMode2.ACTIVE, where the result is cast to the scanner type.
     */
    val lazyStylusState =
        lazy(ControllerProvider(this))
    /**
     * Added to SettingsProvider2 in onCreatePreferences and onResume and removed in onPause.
     */
    val stylusStateListener = FloatingViewCallback(2, this)
    /**
     * Holds the last usage location as a "lat,lon" string, defaulting to "0.00,0.00";
     * updateLastUsageSummary splits it on the comma, and its preference observer runs only between
     * onResume and onPause.
     */
    val lastUsageLocation: PreferenceDelegate =
        observeStringPreference(SettingsPrefs.prefs, "settings_record_last_usage_location", "0.00,0.00", false, StylusSettingsCallback(this, 0))
    /**
     * Attached to the last usage row as its change listener in refreshPreferences.
     */
    val lastUsageClickListener = StylusPreferenceListener(this, 6)

    // the page inflates its own screen in onCreatePreferences
    override fun getPreferencesResId(): Int = 0

    override fun onCreatePreferences(
        bundle: Bundle?,
        str: String?
    ) {
        super.onCreatePreferences(bundle, str)
        setPreferencesFromResource(R.xml.stylus_settings, str)
        // Each required key uses !!, so a key missing from R.xml.stylus_settings fails here with a
        // NullPointerException instead of later.
        val findPreference =
            findPreference<NoteSwitchPreference>("settings_loss_reminder")!!
        mLossReminderPreferences = findPreference
        val findPreference2 =
            findPreference<NoteSwitchPreference>("settings_pull_out_stylus")!!
        mPullOutStylusPreference = findPreference2
        val findPreference3 =
            findPreference<Preference>("pos_locked_switch")!!
        mPosLockedPref = findPreference3
        val findPreference4 =
            findPreference<LastRemovalPreference>("settings_record_last_usage")!!
        mLastUsagePreferences = findPreference4
        val findPreference5 =
            findPreference<NotePreference>("settings_stylus_actions")!!
        stylusActionsPref = findPreference5
        val findPreference6 =
            findPreference<NoteSwitchPreference>("hand_writing_enabled")!!
        globalHandwritingPref = findPreference6
        val findPreference7 =
            findPreference<Preference>("settings_firmware_update")!!
        firmwareUpdatePref = findPreference7
        val findPreference8 =
            findPreference<NoteSwitchPreference>("settings_show_hover")!!
        showHoverPref = findPreference8
        val findPreference9 =
            findPreference<Preference>("settings_third_party_stylus")!!
        thirdPartyStylusPref = findPreference9
        // The listener is added here as well as in onResume; onResume removes it before adding it,
        // so the listener is never registered twice.
        GlobalContext.get().get<SettingsProvider2>().addStateListener(stylusStateListener)
        // Each StylusPreferenceListener takes the fragment and its own integer: 0 to 5 here, and 6
        // and 7 for the listeners created elsewhere in this class.
        mPullOutStylusPreference.setOnPreferenceClickListener(
            StylusPreferenceListener(
                this,
                0
            )
        )
        mPosLockedPref.setOnPreferenceClickListener(
            StylusPreferenceListener(
                this,
                1
            )
        )
        requireContext()
        // Optional rows use a safe call, so a key absent from the XML leaves nothing to wire up.
        findPreference<Preference>("settings_about")?.setOnPreferenceClickListener(
            StylusPreferenceListener(
                this,
                2
            )
        )
        findPreference<Preference>("settings_learn_more")?.setOnPreferenceClickListener(
            StylusPreferenceListener(
                this,
                3
            )
        )
        firmwareUpdatePref.setOnPreferenceClickListener(
            StylusPreferenceListener(
                this,
                4
            )
        )
        thirdPartyStylusPref.setOnPreferenceClickListener(
            StylusPreferenceListener(
                this,
                5
            )
        )

        // The third-party stylus entry is unavailable while the stylus counts as detached
        val provider = GlobalContext.get().get<SettingsProvider2>()
        // Case by case: USER_DETACHED disables the row whether or not detach is locked; DETACHED
        // disables it only when isDetachLocked() is true; any other attach state leaves it
        // enabled.
        thirdPartyStylusPref.setEnabled(
            !(provider.getAttachState() == AttachState.USER_DETACHED ||
                    provider.isDetachLocked() && provider.getAttachState() == AttachState.DETACHED))

        // The active pen row shows only when the stylus mode is ACTIVE; this is decided once, when
        // the preferences are created.
        findPreference<Preference>("active_pen")?.setVisible(
            GlobalContext.get().get<SettingsProvider2>().getStylusMode() ===
                    StylusMode2.ACTIVE
        )
        val findPreference10 = findPreference<NoteSwitchPreference>("settings_stylus_auto_bt")!!
        autoTurnOnBtPref = findPreference10
        // The stylus actions row gets its listener from MultiplexCallback rather than
        // StylusPreferenceListener.
        stylusActionsPref.setOnPreferenceClickListener(
            MultiplexCallback(22, stylusActionsPref)
        )
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?
    ) {
        super.onViewCreated(view, bundle)
        // Sets the item animator of every RecyclerView child of the list container to null, so the
        // summary and visibility changes made in onResume redraw without change animations; a
        // missing container leaves the view as it is.
        val findViewById: ViewGroup? = view.findViewById(android.R.id.list_container)
        if (findViewById != null) {
            val childCount = findViewById.childCount
            var i = 0
            while (i < childCount) {
                val childAt = findViewById.getChildAt(i)
                if (childAt is RecyclerView) {
                    childAt.itemAnimator = null
                }
                i++
            }
        }
    }

    override fun onActivityResult(
        i: Int,
        i2: Int,
        intent: Intent?
    ) {
        super.onActivityResult(i, i2, intent)
        // Only a result code of 0 counts here; the request code and the data are ignored.
        if (i2 == 0) {
            needsRefresh = true
        }
    }

    override fun onRequestPermissionsResult(
        i: Int,
        strArr: Array<String>,
        iArr: IntArray
    ) {
        // The scanner's permission helper gets every result first, but only in ACTIVE mode;
        // otherwise the lazy scanner is not created.
        if (GlobalContext.get().get<SettingsProvider2>().getStylusMode() === StylusMode2.ACTIVE) {
            (lazyStylusState.value as StylusScanner).scanHelper.onRequestPermissionsResult(i, strArr, iArr)
        }
        // Granted means at least one result and the first equal to 0 (PERMISSION_GRANTED): [0, -1]
        // gives true and an empty array gives false.
        val z = iArr.isNotEmpty() && iArr[0] == 0
        // Request codes 111 and 1003 go to StylusSettingsCallback variants 2 and 3; any other code
        // has no effect past the scanner forwarding.
        if (i == 111) {
            StylusSettingsCallback(this, 2).invoke(z)
        } else if (i == 1003) {
            StylusSettingsCallback(this, 3).invoke(z)
        }
    }

    /**
     * Starts the sub-settings activity with the row key, a title and the fragment name as extras;
     * a key not listed below gets an empty title.
     */
    fun openSubSettings(clazz: Class<*>?, key: String?, fragmentName: String?) {
        val hostContext = context
        val intent = Intent(context, clazz)
        intent.putExtra("preference_key", key)
        val title = when (key) {
            "settings_third_party_stylus" -> resources.getString(R.string.stylus_settings_third_party_stylus_title)
            "settings_about" -> resources.getString(R.string.settings_about)
            "settings_pull_out_stylus" -> resources.getString(R.string.pos_device_unlocked)
            "pos_locked_switch" -> resources.getString(R.string.pos_device_locked)
            else -> ""
        }
        intent.putExtra("preference_title", title)
        intent.putExtra("preference_fragment", fragmentName)
        startActivitiesSafely(hostContext, null, false, intent)
    }

    fun refreshPreferences() {
        // The pull-out summary is updated in a coroutine, so it may change after the rest of this
        // method has returned.
        CoroutineLauncher.launch { PullOutStylusSummaryUpdater(this@StylusSettingsFragment).update() }
        val preference: NoteSwitchPreference = mLossReminderPreferences
        preference.setSummary(
            if (GlobalContext.get().get<SettingsProvider2>().getStylusMode() ===
                StylusMode2.ACTIVE
            ) R.string.settings_loss_reminder_summery_for_active_stylus else R.string.settings_loss_reminder_summery_for_passive_stylus
        )
        preference.setOnPreferenceChangeListener(ToggleChangeListener(8))
        val requireContext = requireContext()
        // All three location permissions must return 0 (granted); if any one is missing, the last
        // usage switch is turned off before its listener is attached.
        if (!(requireContext.checkSelfPermission(
                "android.permission.ACCESS_COARSE_LOCATION"
            ) == 0 && requireContext.checkSelfPermission(
                "android.permission.ACCESS_FINE_LOCATION"
            ) == 0 && requireContext.checkSelfPermission(
                "android.permission.ACCESS_BACKGROUND_LOCATION"
            ) == 0)
        ) {
            mLastUsagePreferences.isChecked = false
        }
        val preference2: LastRemovalPreference = mLastUsagePreferences
        preference2.setOnPreferenceChangeListener(lastUsageClickListener)
        // The time and location summary is rebuilt only while the switch is on.
        if (preference2.isChecked) {
            updateLastUsageSummary()
        }
        val preference3: NoteSwitchPreference = globalHandwritingPref
        // The three toggles below take their checked state from the view model on every refresh,
        // replacing any value stored by the preference itself.
        preference3.isChecked = GlobalContext.get().get<StylusSettingsViewModel>().natrualInputAvailable
        preference3.setOnPreferenceChangeListener(ToggleChangeListener(9))
        preference3.setOnPreferenceClickListener(
            MultiplexCallback(23, preference3)
        )
        val preference4: NoteSwitchPreference = showHoverPref
        preference4.isChecked = GlobalContext.get().get<StylusSettingsViewModel>().hoverAvailable
        preference4.setOnPreferenceChangeListener(ToggleChangeListener(10))
        val preference5: NoteSwitchPreference = autoTurnOnBtPref
        preference5.isChecked = GlobalContext.get().get<StylusSettingsViewModel>().autoTurnOnBtAvailable
        preference5.setOnPreferenceChangeListener(
            StylusPreferenceListener(
                this,
                7
            )
        )
        // An empty stored value reads "do not open anything"; a stored package with a label reads
        // "launch <label>"; a package whose label comes back empty falls back to this app's name.
        val posLocked = SettingsPrefs.getPosLocked()
        val string3: String
        if (TextUtils.isEmpty(posLocked)) {
            string3 =
                requireContext().getString(R.string.do_not_open_anything)
        } else {
            val b = AppUtil.getAppLabel(requireContext(), posLocked)
            if (!TextUtils.isEmpty(b)) {
                val string4 =
                    requireContext().getString(R.string.settings_launch_app, b)
                string3 = string4
            } else {
                // The stored app is no longer available: fall back to this app
                val string5 = requireContext().getString(R.string.application_name)
                val string6 =
                    requireContext().getString(R.string.settings_launch_app, string5)
                // Saving this package means the next refresh resolves a label and takes the middle
                // branch.
                SettingsPrefs.setString(
                    "pos_locked",
                    requireContext().packageName
                )
                string3 = string6
            }
        }
        mPosLockedPref.summary = string3
    }

    fun updateLastUsageSummary() {
        // A value of -1 means no usage has been recorded yet, and the summary is left as it is.
        val e = SettingsPrefs.prefs.getLong("settings_record_last_usage_time", -1L)
        if (e < 0) {
            return
        }
        // Gives "dMMMHm" on a 24-hour device and "dMMMhm" otherwise; getBestDateTimePattern then
        // puts the day, month and time fields into the locale's order.
        val pattern = String.format(
            "dMMM%s",
            *Arrays.copyOf(arrayOf<Any>(if (DateFormat.is24HourFormat(requireContext())) "Hm" else "hm"), 1)
        )
        val charSequence = DateFormat.format(
            DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern),
            e
        ).toString()
        val preference = mLastUsagePreferences
        val charSequence2: String = lastUsageLocation.get() as String
        val length = charSequence2.length
        // Any non-empty string counts as a location, including the default "0.00,0.00".
        preference.hasLocation = length > 0
        val context = preference.prefContext
        val string2: String
        if (!preference.hasLocation) {
            string2 = context.getString(R.string.unknown_location)
        } else {
            val decimalFormat: NumberFormat = DecimalFormat("0.00")
            // Expects exactly "lat,lon": "45.1234,-93.5" gives latitude 45.1234 and longitude
            // -93.5, shown as "45.12,-93.50".
            val strArr: Array<String> = charSequence2.split(",").toTypedArray()
            preference.latitude = strArr[0].toDouble()
            preference.longitude = strArr[1].toDouble()
            string2 = decimalFormat.format(preference.latitude) + "," + decimalFormat.format(
                preference.longitude
            )
        }
        val string3 = context.getString(R.string.settings_time_and_location, charSequence, string2)
        preference.summary = string3
        // boundView is null until the row has been bound to a view, and then only the summary is
        // set; once bound, the row is clickable and focusable only when a location is present.
        if (preference.boundView != null) {
            preference.boundView!!.setClickable(
                preference.hasLocation
            )
            preference.boundView!!.setFocusable(
                preference.hasLocation
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Removing the listener before adding it keeps a single registration, whether or not
        // onCreatePreferences already added it; the location observer below follows the same
        // pattern.
        GlobalContext.get().get<SettingsProvider2>().removeStateListener(stylusStateListener)
        GlobalContext.get().get<SettingsProvider2>().addStateListener(stylusStateListener)
        lastUsageLocation.unregister()
        lastUsageLocation.prefs.registerOnSharedPreferenceChangeListener(lastUsageLocation)
        // The actions, hover, auto Bluetooth and firmware rows are shown only in ACTIVE mode and
        // are checked again on each resume, since the mode can change while the screen is away.
        stylusActionsPref.setVisible(GlobalContext.get().get<SettingsProvider2>().getStylusMode() === StylusMode2.ACTIVE)
        showHoverPref.setVisible(GlobalContext.get().get<SettingsProvider2>().getStylusMode() === StylusMode2.ACTIVE)
        autoTurnOnBtPref.setVisible(GlobalContext.get().get<SettingsProvider2>().getStylusMode() === StylusMode2.ACTIVE)
        firmwareUpdatePref.setVisible(GlobalContext.get().get<SettingsProvider2>().getStylusMode() === StylusMode2.ACTIVE)
        // A failure in refreshPreferences is logged with its stack trace and does not stop the
        // scan check that follows.
        runCatching {
            refreshPreferences()
        }.onSuccess {
            Log.d("Stylus", "")
        }.onFailure { th ->
            Log.d("Stylus", "")
            th.printStackTrace()
        }
        // Start a stylus check once the tutorial has been read
        if (SettingsPrefs.getBoolean2("stylus_tutorial_been_read", false) && !needsRefresh &&
            GlobalContext.get().get<SettingsProvider2>().getStylusMode() === StylusMode2.ACTIVE
        ) {
            val value = lazyStylusState.value as StylusScanner
            // Without the scan permissions, the check only logs a warning and asks for nothing.
            if (value.scanHelper.hasPermissions()) {
                // The 2000 is the scan duration handed to the scanner together with the address it looks for.
                value.nodeConnector.startScan(2000, value.otaAddress)
            } else {
                Logger2.warn("d", " can not check without permission")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The location observer and the state listener are released here; both are added again
        // in onResume.
        lastUsageLocation.unregister()
        GlobalContext.get().get<SettingsProvider2>().removeStateListener(stylusStateListener)
        // Cleared on every pause, so only a cancelled result arriving before the next resume
        // skips the resume check.
        needsRefresh = false
        // Stops a scan still running when the screen leaves the foreground.
        if (GlobalContext.get().get<SettingsProvider2>().getStylusMode() === StylusMode2.ACTIVE) {
            val value = lazyStylusState.value as StylusScanner
            // stopDiscovery is called only while discovery is running; in other modes the scanner
            // is never created.
            if (value.nodeConnector.bleManager.isDiscovering()) {
                Logger2.info("d", "cleanup")
                value.nodeConnector.bleManager.stopDiscovery()
            }
        }
    }

    companion object {
        @JvmField
        val LOCATION_PERMISSIONS = arrayOf(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION"
        )
    }
}

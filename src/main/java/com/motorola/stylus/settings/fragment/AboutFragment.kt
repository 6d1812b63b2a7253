/*
 * Shows the About settings screen: the app version, two link entries, and a category describing
 * the connected stylus. onCreatePreferences inflates the XML and resolves every preference by key,
 * and onResume and updateStylusInfo rely on these lateinit fields, so they must run after it. Each
 * resume refreshes the version summary and both link listeners. In ACTIVE stylus mode, resume
 * launches a poller that is handed this fragment; in any other mode, it fills the stylus fields
 * with the loading placeholder at once.
 */
package com.motorola.stylus.settings.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.recyclerview.widget.RecyclerView
import com.motorola.stylus.R
import com.motorola.stylus.settings.MultiProcessPreferenceFragment
import stylus.notification.SettingsProvider2
import stylus.notification.StylusDeviceInfo
import stylus.notification.StylusMode2
import coroutines.CoroutineLauncher
import org.koin.core.context.GlobalContext
import app.settings3.AboutFragmentPoller
import app.settings3.OpenLinkClickListener

class AboutFragment : MultiProcessPreferenceFragment() {
	
    private lateinit var versionName: String
    private lateinit var appVersion: Preference
    private lateinit var openSource: Preference
    private lateinit var motorolaPrivacy: Preference

    private lateinit var stylusCategory: PreferenceCategory
    private lateinit var stylusName: Preference
    private lateinit var serialName: Preference
    private lateinit var hardwareVersion: Preference
    private lateinit var firmwareVersion: Preference

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        setPreferencesFromResource(R.xml.settings_about, rootKey)

        // Any exception from getPackageInfo is replaced by "1.0.0"; a lookup that succeeds with a
        // null versionName makes the !! throw instead.
        versionName = runCatching {
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        }.getOrDefault("1.0.0")!!

        // Each !! throws if the key is absent from settings_about, so these keys must match the
        // XML.
        appVersion = findPreference("settings_app_version")!!
        openSource = findPreference("settings_open_source_license")!!
        motorolaPrivacy = findPreference("settings_motorola_privacy")!!

        stylusCategory = findPreference("settings_stylus_category")!!
        stylusName = findPreference("settings_stylus_name")!!
        serialName = findPreference("settings_stylus_sn")!!
        hardwareVersion = findPreference("settings_stylus_hw_version")!!
        firmwareVersion = findPreference("settings_stylus_firmware_version")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disable item animations of the preference list.
        view.findViewById<ViewGroup>(android.R.id.list_container)?.run {
            // Only direct children of the list container are checked; if the container is absent,
            // the safe call skips this step.
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                if (child is RecyclerView) {
                    child.itemAnimator = null
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The resource is a format string that receives versionName as its argument.
        appVersion.summary = requireContext().getString(R.string.settings_app_version_name, versionName)
        // Listeners are reassigned on every resume; the integer argument is 0 for the open source
        // entry and 1 for the privacy entry.
        openSource.onPreferenceClickListener = OpenLinkClickListener(this, 0)
        motorolaPrivacy.onPreferenceClickListener = OpenLinkClickListener(this, 1)
        if (GlobalContext.get().get<SettingsProvider2>().mode == StylusMode2.ACTIVE) {
            // The poller receives this fragment itself, and this class keeps no reference to the
            // launched job.
            CoroutineLauncher.launch { AboutFragmentPoller(this@AboutFragment).poll() }
        } else {
            updateStylusInfo(null)
        }
    }
    
    fun updateStylusInfo(deviceInfo: StylusDeviceInfo?) {
        // Returns early once the view is gone, so calls arriving after onDestroyView change
        // nothing.
        if (view == null) return

        // Visible only when the mode is ACTIVE and the provider reports isAvailable; in every
        // other case it is hidden, even if deviceInfo is present.
        stylusCategory.isVisible =
            (GlobalContext.get().get<SettingsProvider2>().mode == StylusMode2.ACTIVE) &&
            GlobalContext.get().get<SettingsProvider2>().isAvailable

        // A null deviceInfo or a null field shows the loading string; for example, outside ACTIVE
        // mode onResume passes null, so all four summaries read as loading while the category is
        // hidden.
        val unknownString = getString(R.string.settings_loading)
        stylusName.summary = deviceInfo?.stylusName ?: unknownString
        serialName.summary = deviceInfo?.serialNumber ?: unknownString
        hardwareVersion.summary = deviceInfo?.hardwareVersion ?: unknownString
        firmwareVersion.summary = deviceInfo?.firmwareVersion ?: unknownString
    }

    companion object {
        private const val ABOUT_VERSION = 0
    }
}

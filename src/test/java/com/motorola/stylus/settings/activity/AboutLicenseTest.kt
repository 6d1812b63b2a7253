/*
 * Walks from the About page to the licences. SubSettingActivity is started with extras naming the
 * preference key and the fragment class to host, and the licence row is clicked. The intent that
 * click started is then fed to LicenseActivity, whose WebView must have loaded the raw licenses
 * file through the android_res URL.
 */
package com.motorola.stylus.settings.activity

import android.content.Intent
import android.webkit.WebView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.settings.AppContextHolder
import com.motorola.stylus.R
import com.motorola.stylus.settings.fragment.AboutFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutLicenseTest {
    @Test
    fun theAboutPageOpensTheLicences() {
        val context = RuntimeEnvironment.getApplication()
        // set at start by CommonStuffInitializer, which is not in the build yet
        AppContextHolder.mContext = context
        // as the note settings and the stylus settings open it
        val intent = Intent(context, SubSettingActivity::class.java)
            .putExtra("preference_key", "settings_about")
            .putExtra("preference_fragment", AboutFragment::class.java.name)
        val about = Robolectric.buildActivity(SubSettingActivity::class.java, intent).setup().get()
        // single() fails if the activity hosts no PreferenceFragmentCompat or more than one, so
        // the About fragment must be the only page shown.
        val page = about.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()
        page.findPreference<Preference>("settings_open_source_license")!!.performClick()
        val opened = shadowOf(about).nextStartedActivity
        assertEquals(LicenseActivity::class.java.name, opened.component!!.className)

        // Built from the intent the click actually started, so any extras the About page adds
        // reach LicenseActivity.
        val licences = Robolectric.buildActivity(LicenseActivity::class.java, opened).setup().get()
        val web = licences.findViewById<WebView>(R.id.webview)
        assertEquals("file:///android_res/raw/licenses.txt", shadowOf(web).lastLoadedUrl)
    }
}

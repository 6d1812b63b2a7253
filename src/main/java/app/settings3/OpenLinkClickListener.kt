/*
 * Opens one of the About page's two targets when its preference is clicked: kind 0 starts the
 * licence screen, and any other kind views the privacy statement's address. The start goes through
 * startActivitiesSafely, whose answer becomes the click's result.
 */
package app.settings3

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import com.bumptech.glide.startActivitiesSafely
import com.motorola.stylus.R
import com.motorola.stylus.settings.activity.LicenseActivity

/**
 * The About page's links. Kind 0: the open-source licences (LicenseActivity); kind 1: the privacy
 * statement in a browser.
 */
class OpenLinkClickListener(private val fragment: Fragment, private val kind: Int) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = fragment.requireContext()
        val intent = when (kind) {
            0 -> Intent(context, LicenseActivity::class.java)
            else -> Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_statement_url)))
        }
        // The returned value tells the preference whether this click was handled.
        return startActivitiesSafely(context, null, false, intent)
    }
}

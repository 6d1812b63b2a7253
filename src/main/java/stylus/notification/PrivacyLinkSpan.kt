package stylus.notification

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import com.bumptech.glide.startActivitiesSafely
import com.motorola.stylus.R

/**
 * The link in the consent dialog's privacy text. Kind 2: opens the privacy statement
 * (R.string.privacy_statement_url) in a browser.
 */
class PrivacyLinkSpan(private val kind: Int, private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Other kinds do nothing on click.
        if (kind == 2) {
            // The address comes from resources, so each locale can point to its own statement.
            startActivitiesSafely(
                context, null, true,
                Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_statement_url)))
            )
        }
    }
}

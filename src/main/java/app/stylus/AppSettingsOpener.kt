/*
 * A no-argument callback bound to a note activity: kind 0 clears the activity's listeners, and any
 * other kind opens the system app-details settings screen for this app's package.
 */
package app.stylus

import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.sync2.ContextWrapperHolder
import kotlin.jvm.internal.Lambda

class AppSettingsOpener(
    val target: BaseNoteActivity<*, *>,
    val kind: Int,
) : Lambda<Unit>(0),
    Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> {
                target.listeners.clear()
            }
            else -> {
                val host: Any = target
                // The host is mapped to a Context by runtime type, and the last branch casts, so a
                // host of none of these types throws.
                val context = when (host) {
                    is ContextWrapperHolder -> host.context
                    is View -> host.context
                    is androidx.fragment.app.Fragment -> host.requireContext()
                    is Fragment -> host.context
                    else -> host as Context
                }
                com.bumptech.glide.startActivitiesSafely(
                    context,
                    null,
                    true,
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", context.packageName, null)),
                )
            }
        }
    }
}
